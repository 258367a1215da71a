// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads): a plain
// full-screen placeholder (see FullScreenPlaceholder).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenPlaceholder;

public class InterstitialAd {
    private final String adUnitId;
    private final FullScreenPlaceholder placeholder = new FullScreenPlaceholder();

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        FullScreenPlaceholder.load(error -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        placeholder.setCallback(callback);
    }

    public void show(Activity activity) {
        placeholder.show(activity, null);
    }
}
