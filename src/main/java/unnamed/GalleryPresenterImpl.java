/*
 * getData shows the works at once without an ad, then shows them again with the ad once AdLoader
 * delivers one; an empty gallery never asks for an ad. Both lists are rebuilt on every show, and
 * the getters read the lists built last.
 */
package unnamed;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.model.bean.GalleryThum;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every work, newest first, for both the page list and the grid. When there are works and a
 * cross-promotion ad loads, the ad is one more tile at the end of both.
 */
public class GalleryPresenterImpl extends GalleryPresenter {

    public List<GalleryThum> pageThums = new ArrayList<>();
    public List<GalleryThum> gridThums = new ArrayList<>();

    @Override
    public void getData() {
        // A new store on each call reads the rows as they are now.
        final List<DoodleInfo> works = new DoodleStore(view.getContext()).list();
        show(works, null);
        if (works.isEmpty()) {
            return;
        }
        // The ad can arrive after the view was detached, and show returns early then.
        AdLoader.getInstance().loadAd(ad -> show(works, (Ad) ad));
    }

    public final void show(List<DoodleInfo> works, Ad ad) {
        if (view == null) {
            return;
        }
        pageThums = toThumbs(works, ad);
        // The grid gets a separate list that holds the same tiles, so changing one list leaves the
        // other as it is.
        gridThums = new ArrayList<>(pageThums);
        view.setData(pageThums, gridThums);
    }

    /**
     * One tile per work, then one for the ad when there is an ad.
     */
    public static List<GalleryThum> toThumbs(List<DoodleInfo> works, Ad ad) {
        List<GalleryThum> list = new ArrayList<>();
        for (DoodleInfo work : works) {
            list.add(new GalleryThum(work, null));
        }
        if (ad != null) {
            list.add(new GalleryThum(null, ad));
        }
        return list;
    }

    @Override
    public GalleryThum getGridThumb(int position) {
        // The position must fall within the lists built last; List.get throws for any other index.
        return gridThums.get(position);
    }

    @Override
    public GalleryThum getPageThumb(int position) {
        return pageThums.get(position);
    }
}
