/*
 * Lists what the drawing presenter calls on its screen: the model file for guessing, the guess
 * results, where to go after a save, and restoring a stored work.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;

import com.ixvoro.doodle.model.bean.Tutorial;

import java.io.IOException;

/**
 * The drawing screen as its presenter sees it.
 */
public interface DoodleEditView extends BaseView {

    AssetFileDescriptor getModelFd() throws IOException;

    void onAiResult(int[] classes);

    void onBack();

    void resetDoodle();

    boolean shouldShowDialog(long id);

    void startPlay(long id);

    void onTutorialAutoShow(Tutorial tutorial);

    void applyDoodleState(DoodleInfo info);
}
