package unnamed;

/**
 * The main screen's presenter: MainActivity does its own work and calls no presenter method.
 */
public abstract class MainPresenter extends BasePresenter<BaseView> {
}
