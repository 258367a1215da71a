/*
 * The view drives four steps: init opens storage, loadData fetches or reuses, updateData relists,
 * and unlockTutorial records an unlock.
 */
package unnamed;

/**
 * Presenter of the tutorial list. A class, since TutorialFragment hands it on as a BasePresenter.
 */
public abstract class TutorialPresenter extends BasePresenter<TutorialView> {

    public abstract void init();

    public abstract void loadData();

    public abstract void updateData();

    public abstract void unlockTutorial(String tutorialId);
}
