// Stand-in for Google Mobile Ads' FullScreenContentCallback (com.google.android.gms:play-services-ads): the
// events of a shown interstitial or rewarded ad.
package com.google.android.gms.ads;

/**
 * All abstract here, unlike the SDK's empty defaults.
 */
public abstract class FullScreenContentCallback {
    public abstract void onAdFailedToShowFullScreenContent(AdError error);

    public abstract void onAdShowedFullScreenContent();

    public abstract void onAdImpression();

    public abstract void onAdDismissedFullScreenContent();
}
