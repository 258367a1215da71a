/*
 * Receives two thumbnail lists together: one for a pager, one for a grid.
 */
package unnamed;

import com.ixvoro.doodle.model.bean.GalleryThum;

import java.util.List;

public interface GalleryView extends BaseView {

    void setData(List<GalleryThum> pageList, List<GalleryThum> gridList);
}
