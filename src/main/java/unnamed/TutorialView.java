/*
 * Tutorial list contract; the presenter reads -1 from getLastNetTime as never fetched.
 */
package unnamed;

import com.ixvoro.doodle.model.bean.TutorialItem;

import java.util.List;

public interface TutorialView extends BaseView {

    void showTutorials(List<TutorialItem> tutorials);

    void refreshEmptyState();

    long getLastNetTime();

    void saveLastNetTime(long time);

    void onLoadFailed();
}
