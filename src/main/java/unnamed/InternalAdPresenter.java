package unnamed;

/**
 * The house-ad screen's presenter: InternalAdActivity shows the ad its Intent carries and calls no
 * presenter method.
 */
public abstract class InternalAdPresenter extends BasePresenter<InternalAdView> {
}
