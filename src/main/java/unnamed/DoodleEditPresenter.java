/*
 * An abstract contract only. A subclass supplies every method and reports back through the
 * inherited view field, which a BaseMvpFragment host sets in onCreate and clears in onDestroy, so
 * results that arrive later find it null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ixvoro.doodle.model.bean.DoodleData;

import java.util.List;

/**
 * Presenter of the drawing screen (DoodleFragment): opens and saves works, guesses what a mode-0
 * drawing shows and gives the sticker files for the guesses, and finds the default tutorial.
 */
public abstract class DoodleEditPresenter extends BasePresenter<DoodleEditView> {

    public abstract void init();

    public abstract void loadDoodle(long id);

    public abstract void loadDefaultTutorial();

    public abstract void guess(Bitmap thumbnail);

    public abstract List<String> getStickPaths(int[] classes);

    /**
     * reason: 0 complete (then play), 1 new doodle (then reset), 2 leave (then back).
     */
    public abstract void save(DoodleData data, int bgColor, String bgPicturePath, Bitmap drawBitmap, int reason, int brushId, int patternId, int color, int mode);

    public abstract void reset();
}
