/*
 * Declares the gallery presenter's contract: getData fills the view, and the two getters return
 * the tile at a position in the page list or in the grid.
 */
package unnamed;

import com.ixvoro.doodle.model.bean.GalleryThum;

/**
 * Presenter of the gallery: all works for the page list and the grid.
 */
public abstract class GalleryPresenter extends BasePresenter<GalleryView> {

    public abstract void getData();

    public abstract GalleryThum getGridThumb(int position);

    public abstract GalleryThum getPageThumb(int position);
}
