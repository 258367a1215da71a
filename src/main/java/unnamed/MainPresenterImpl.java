/*
 * Concrete main-screen presenter; it inherits everything and overrides nothing.
 */
package unnamed;

public class MainPresenterImpl extends MainPresenter {
}
