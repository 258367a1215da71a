// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms:play-services-ads): the reward earned by
// watching a rewarded ad to its end.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
