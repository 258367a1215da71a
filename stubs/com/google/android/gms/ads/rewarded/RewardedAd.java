// Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms:play-services-ads): a plain full-screen
// placeholder (see FullScreenPlaceholder); closing it with its Close button counts as watching it to its end,
// so the reward listener hears onUserEarnedReward before onAdDismissedFullScreenContent. Back closes it early,
// with no reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenPlaceholder;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private final FullScreenPlaceholder placeholder = new FullScreenPlaceholder();

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        FullScreenPlaceholder.load(error -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        placeholder.setCallback(callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        placeholder.show(activity, () -> rewardListener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
