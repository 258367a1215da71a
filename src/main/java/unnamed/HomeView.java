/*
 * Home screen contract: redraws its tiles from the list the presenter builds.
 */
package unnamed;

import com.ixvoro.doodle.model.bean.GalleryThum;

import java.util.List;

public interface HomeView extends BaseView {

    void showThumbs(List<GalleryThum> thums);
}
