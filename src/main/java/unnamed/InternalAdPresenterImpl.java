/*
 * Concrete house-ad presenter that adds no behaviour to its base class.
 */
package unnamed;

public class InternalAdPresenterImpl extends InternalAdPresenter {
}
