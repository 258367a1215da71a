package unnamed;

/**
 * The outcome of AdManager.showRewardedAd; exactly one of the three arrives.
 */
public interface AdCallback {

    /**
     * The ad (or an interstitial or house ad standing in for it) was watched to its end.
     */
    void onRewarded();

    /**
     * The ad was closed before the reward.
     */
    void onAdClosed();

    /**
     * No ad could be shown.
     */
    void onAdFailed();
}
