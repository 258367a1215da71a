package unnamed;

/**
 * The outcome of AdManager.showInterstitialAd; exactly one of the two arrives, and the action
 * behind the ad runs on either.
 */
public interface InterstitialCallback {

    /**
     * The ad (or the house ad standing in for it) was shown and closed.
     */
    void onAdClosed();

    /**
     * No ad could be shown.
     */
    void onAdFailed();
}
