/*
 * Splash presenter contract: one call, loadAd, which the view hears back on later.
 */
package unnamed;

public abstract class SplashPresenter extends BasePresenter<SplashView> {

    /**
     * Prepares the ads and answers with view.onAdReady().
     */
    public abstract void loadAd();
}
