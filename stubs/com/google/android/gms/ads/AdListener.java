// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads): the events of a banner.
package com.google.android.gms.ads;

/**
 * All abstract here, unlike the SDK's empty defaults.
 */
public abstract class AdListener {
    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void onAdFailedToLoad(LoadAdError error);

    public abstract void onAdImpression();

    public abstract void onAdLoaded();

    public abstract void onAdOpened();
}
