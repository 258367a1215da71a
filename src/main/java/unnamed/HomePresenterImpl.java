package unnamed;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.model.bean.GalleryThum;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the four home tiles with the latest works, newest first. A cross-promotion ad, when one
 * loads, takes the slot after them (the last slot when all four are works).
 */
public class HomePresenterImpl extends HomePresenter {

    public static final int THUMB_COUNT = 4;

    public List<GalleryThum> thums = new ArrayList<>();

    @Override
    public void loadData() {
        if (view == null) {
            return;
        }
        final List<DoodleInfo> works = new DoodleStore(view.getContext()).list(THUMB_COUNT);
        show(works, null);
        AdLoader.getInstance().loadAds(1, new AdLoadCallback() {
            @Override
            public void onSuccess(List<Ad> ads) {
                show(works, ads == null || ads.isEmpty() ? null : ads.get(0));
            }

            @Override
            public void onFailure() {
                show(works, null);
            }
        });
    }

    public final void show(List<DoodleInfo> works, Ad ad) {
        if (view == null) {
            return;
        }
        List<GalleryThum> list = new ArrayList<>();
        for (DoodleInfo work : works) {
            list.add(new GalleryThum(work, null));
        }
        if (ad != null) {
            if (list.size() == THUMB_COUNT) {
                list.remove(THUMB_COUNT - 1);
            }
            list.add(new GalleryThum(null, ad));
        }
        thums = list;
        view.showThumbs(list);
    }

    @Override
    public GalleryThum getThumb(int index) {
        return index < thums.size() ? thums.get(index) : null;
    }
}
