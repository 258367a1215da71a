/*
 * Reads up to four works and shows them at once without an ad, then shows them again when AdLoader
 * answers with one. Both passes rebuild thums, which is the list getThumb reads.
 */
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
        final List<DoodleInfo> works = new DoodleStore(view.getContext()).list(THUMB_COUNT);
        show(works, null);
        AdLoader.getInstance().loadAd(ad -> show(works, (Ad) ad));
    }

    public final void show(List<DoodleInfo> works, Ad ad) {
        // A late ad callback may find view null, and then nothing changes.
        if (view == null) {
            return;
        }
        // Four works plus an ad keep works 0 to 2, so the ad takes the fourth tile; two works plus
        // an ad keep both works.
        thums = GalleryPresenterImpl.toThumbs(ad != null && works.size() == THUMB_COUNT ? works.subList(0, THUMB_COUNT - 1) : works, ad);
        view.showThumbs(thums);
    }

    @Override
    public GalleryThum getThumb(int index) {
        return index < thums.size() ? thums.get(index) : null;
    }
}
