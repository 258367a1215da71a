/*
 * Counts the opening in the view's int config, then starts the Mobile Ads SDK and signals the view
 * when it completes.
 */
package unnamed;

import com.google.android.gms.ads.MobileAds;

public class SplashPresenterImpl extends SplashPresenter {
    /**
     * How many times the app has been opened; the view answers -1 before the first time.
     */
    public static final String KEY_OPEN_COUNT = "open_count";

    /**
     * Counts this opening, then starts the ad SDK; the splash may leave once it is ready.
     */
    @Override
    public void loadAd() {
        int openCount = view.getConfigInt(KEY_OPEN_COUNT);
        // -1 becomes 1; a stored 3 becomes 4.
        view.putConfigInt(KEY_OPEN_COUNT, openCount < 0 ? 1 : openCount + 1);
        MobileAds.initialize(view.getContext(), status -> {
            // The SDK may answer after the view has gone.
            if (view != null) {
                view.onAdReady();
            }
        });
    }
}
