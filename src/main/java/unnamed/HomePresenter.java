/*
 * Declares what the home view calls: loadData to fill the tiles, and getThumb to read one tile
 * back by its slot index.
 */
package unnamed;

import com.ixvoro.doodle.model.bean.GalleryThum;

/**
 * Presenter of the home screen: the latest works and a cross-promotion tile.
 */
public abstract class HomePresenter extends BasePresenter<HomeView> {

    public abstract void loadData();

    /**
     * The tile shown at index, or null when that slot is empty.
     */
    public abstract GalleryThum getThumb(int index);
}
