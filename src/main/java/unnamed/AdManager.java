/*
 * Runs banner, interstitial and rewarded ads as one shared instance. init stores the activity,
 * layout and preferences, then reads a Firestore config whose AdMob bean decides whether the
 * Mobile Ads SDK starts and which formats load. Each format keeps a map from unit id to a loaded
 * ad, with null meaning empty, refilled by per-unit 5 s retry timers and by a reload after each
 * display. Show requests store a caller callback and placement label, then check gates built from
 * the config, the remove-ad preferences, loaded ads and timer-driven ready flags. They fall back
 * through other formats to an internal ad activity or onAdFailed, and clear the callback after
 * notifying it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvoro.doodle.model.bean.AdMob;
import com.ixvoro.doodle.ui.InternalAdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ironsource.mediationsdk.IronSource;
import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps all ad state in public fields. The static helpers below take the instance explicitly, so
 * the anonymous listeners and timer tasks reach its fields and methods through them.
 */
public final class AdManager {
    /**
     * Sole Companion; its lookups create the shared AdManager lazily.
     */
    public static final Companion companion = new Companion();
    /**
     * List order sets the order in which loads start. Map order follows whichever load callback
     * first puts each id, and show methods take the first loaded entry in that map order.
     */
    public static final List<String> bannerUnitIds;
    public static final List<String> interstitialUnitIds;
    public static final List<String> rewardedUnitIds;
    /**
     * Written only through setInstance, on the first Companion lookup.
     */
    public static AdManager instance;
    /**
     * Constant true, so the first term of isAdRemoved is always false.
     */
    public final boolean adsEnabled = true;
    public Activity activity;
    public RelativeLayout contentLayout;
    /**
     * Placement label of the latest show request. It is copied into every analytics event and
     * overwritten by each showInterstitialAd or showRewardedAd call.
     */
    public String adPosition = "unknown";
    /**
     * Unit id to loaded ad. A null value marks an empty slot, after a failed load or after the ad
     * was handed to show; the has* methods look for any non-null value.
     */
    public Map<String, RewardedAd> rewardedAds = new LinkedHashMap<>();
    public Map<String, InterstitialAd> interstitialAds = new LinkedHashMap<>();
    /**
     * Unit id to an AdView holding a loaded ad. The value is null while the view reloads or after
     * removal, although the view itself stays in contentLayout.
     */
    public Map<String, AdView> bannerViews = new LinkedHashMap<>();
    /**
     * One pending retry Timer per unit id; each new failure cancels and replaces the previous
     * Timer.
     */
    public Map<String, Timer> bannerTimers = new LinkedHashMap<>();
    public Map<String, Timer> interstitialTimers = new LinkedHashMap<>();
    public Map<String, Timer> rewardedTimers = new LinkedHashMap<>();
    /**
     * Drives rewardedCooldownOver, which turns true 10 s after restartLockTimer.
     */
    public Timer lockTimer;
    public AdMob adConfig;
    /**
     * Pixel height of the most recently added banner view.
     */
    public int bannerHeight;
    public String currentBannerUnitId;
    /**
     * Turns true insert_ad_offset_time seconds after the last restartInterstitialTimer.
     */
    public boolean interstitialReady;
    public Timer interstitialTimer;
    /**
     * Pending caller for an interstitial request. It is set on each request and nulled after its
     * one notification.
     */
    public InterstitialCallback interstitialCallback;
    public SharedPreferences prefs;
    /**
     * Reset when a rewarded ad starts showing and set by rewardListener; it is read when the ad is
     * dismissed.
     */
    public boolean rewardEarned;
    /**
     * Turns true rewarded_ad_offset_time seconds after the last restartRewardedTimer.
     */
    public boolean rewardedReady;
    public Timer rewardedTimer;
    public AdCallback rewardedCallback;
    /**
     * Only canShowRewardedCompose reads this flag.
     */
    public boolean rewardedCooldownOver;
    /**
     * Passed to every RewardedAd.show call; the SDK calls it when the user earns the reward.
     */
    public final OnUserEarnedRewardListener rewardListener = rewardItem -> onUserEarnedReward(this, rewardItem);

    /**
     * Used by the lock timer's task, which runs on the Timer thread.
     */
    public static final void setRewardedCooldownOver(AdManager adManager, boolean value) {
        adManager.rewardedCooldownOver = value;
    }

    public static final void callShowBanner(AdManager adManager) {
        adManager.showBanner();
    }

    /**
     * Runs once the SDK reports that initialization is done. Each enabled format starts a load for
     * every listed unit id, then the three readiness timers start. The timers read adConfig, which
     * initMobileAds set before calling initialize.
     */
    public static final void onAdMobInitialized(AdManager adManager, AdMob adMob, InitializationStatus initializationStatus) {
        adManager.log("AdMob SDK 初始化完成");
        if (adMob.isShow_insert_ad()) {
            for (String unitId : interstitialUnitIds) {
                adManager.loadInterstitialAd(unitId);
            }
        }
        if (adMob.isShow_rewarded_ad()) {
            for (String unitId : rewardedUnitIds) {
                adManager.loadRewardedAd(unitId);
            }
        }
        if (adMob.isShow_banner()) {
            for (String unitId : bannerUnitIds) {
                adManager.addBanner(unitId);
            }
        }
        // The timers start whatever the show_* flags are. The can* gates check those flags
        // separately, so a disabled format stays blocked.
        adManager.restartRewardedTimer();
        adManager.restartInterstitialTimer();
        adManager.restartLockTimer();
    }

    public static final void callRefreshBanner(AdManager adManager) {
        adManager.refreshBannerIfNeeded();
    }

    /**
     * Success path of fetchAdConfig only. No failure listener is registered, so after a failed
     * read adConfig stays null and every gate returns false.
     */
    public static final void onConfigLoaded(AdManager adManager, DocumentSnapshot documentSnapshot) {
        AdMob adMob = documentSnapshot.toObject(AdMob.class);
        adManager.log("获取AdConfig成功：" + adMob);
        adManager.initMobileAds(adMob);
    }

    public static final void callFinishInterstitial(AdManager adManager) {
        adManager.finishInterstitial();
    }

    public static final void callOnRewardedResult(AdManager adManager, boolean rewarded) {
        adManager.onRewardedResult(rewarded);
    }

    /**
     * Reached on the UI thread through loadBanner. On load, the listener puts the view into
     * bannerViews. On failure, it schedules a reload of the same view 5 s later.
     */
    public static final void loadBannerWithListener(AdView adView, AdRequest adRequest, AdManager adManager) {
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                adManager.log("BannerAd onAdClicked " + adView.getAdUnitId());
            }

            @Override
            public void onAdClosed() {
                adManager.log("BannerAd onAdClosed " + adView.getAdUnitId());
                String adUnitId = adView.getAdUnitId();
                // The slot is emptied before showBanner runs, so the closed view does not count as
                // loaded while its new request is pending.
                AdManager.getBannerViews(adManager).put(adUnitId, null);
                // The same view is requested again at once; its onAdLoaded refills the slot.
                AdManager.callLoadBanner(adManager, adView);
                if (adManager.getCurrentBannerUnitId() != null) {
                    AdManager.callShowBanner(adManager);
                    // Its slot is empty, so showBanner could not hide it if another unit took over.
                    if (!adUnitId.equals(adManager.getCurrentBannerUnitId())) {
                        adView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adManager.log("BannerAd onAdFailedToLoad " + adView.getAdUnitId() + ": " + loadAdError);
                AdManager.callScheduleBannerTimeout(adManager, adView);
            }

            @Override
            public void onAdImpression() {
                adManager.log("BannerAd onAdImpression " + adView.getAdUnitId());
            }

            @Override
            public void onAdLoaded() {
                adManager.log("BannerAd onAdLoaded " + adView.getAdUnitId());
                // Only a view with a loaded ad enters the map. refreshBannerIfNeeded shows it only
                // when no banner is currently shown.
                AdManager.getBannerViews(adManager).put(adView.getAdUnitId(), adView);
                AdManager.callRefreshBanner(adManager);
            }

            @Override
            public void onAdOpened() {
                adManager.log("BannerAd onAdOpened " + adView.getAdUnitId());
            }
        });
    }

    public static final void callScheduleBannerTimeout(AdManager adManager, AdView adView) {
        adManager.scheduleBannerTimeout(adView);
    }

    public static final void callScheduleInterstitialTimeout(AdManager adManager, String adUnitId) {
        adManager.scheduleInterstitialTimeout(adUnitId);
    }

    /**
     * Failure empties the slot and schedules a retry of the same id 5 s later. Success fills the
     * slot and replaces any earlier ad stored under that id.
     */
    public static final void loadInterstitialWithCallback(AdManager adManager, String adUnitId, AdRequest adRequest) {
        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adManager.log("InterstitialAd onAdFailedToLoad " + adUnitId + ": " + loadAdError);
                AdManager.getInterstitialAds(adManager).put(adUnitId, null);
                AdManager.callScheduleInterstitialTimeout(adManager, adUnitId);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                adManager.log("InterstitialAd onAdLoaded " + adUnitId + ": " + interstitialAd);
                AdManager.getInterstitialAds(adManager).put(adUnitId, interstitialAd);
            }
        };
        // Runs on the UI thread, posted there by loadInterstitialAd.
        InterstitialAd.load(adManager.activity, adUnitId, adRequest, interstitialAdLoadCallback);
    }

    public static final void callScheduleRewardedTimeout(AdManager adManager, String adUnitId) {
        adManager.scheduleRewardedTimeout(adUnitId);
    }

    public static final String getAdPosition(AdManager adManager) {
        return adManager.adPosition;
    }

    /**
     * Same scheme as the interstitial loader: failure empties the slot and retries after 5 s, and
     * success stores the ad under its unit id.
     */
    public static final void loadRewardedWithCallback(AdManager adManager, String adUnitId, AdRequest adRequest) {
        RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adManager.log("RewardedAd onAdFailedToLoad " + adUnitId + ": " + loadAdError);
                AdManager.getRewardedAds(adManager).put(adUnitId, null);
                AdManager.callScheduleRewardedTimeout(adManager, adUnitId);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                adManager.log("RewardedAd onAdLoaded " + adUnitId + ": " + rewardedAd);
                AdManager.getRewardedAds(adManager).put(adUnitId, rewardedAd);
            }
        };
        RewardedAd.load(adManager.activity, adUnitId, adRequest, rewardedAdLoadCallback);
    }

    /**
     * Returns the live map itself, so the listener's put calls change the manager's state.
     */
    public static final Map getBannerViews(AdManager adManager) {
        return adManager.bannerViews;
    }

    /**
     * Returns null until a Companion lookup has created the instance.
     */
    public static final AdManager getInstance2() {
        return instance;
    }

    public static final Map getInterstitialAds(AdManager adManager) {
        return adManager.interstitialAds;
    }

    public static final Activity getActivity(AdManager adManager) {
        return adManager.activity;
    }

    public static final boolean isRewardEarned(AdManager adManager) {
        return adManager.rewardEarned;
    }

    public static final Map getRewardedAds(AdManager adManager) {
        return adManager.rewardedAds;
    }

    public static final void callLoadBanner(AdManager adManager, AdView adView) {
        adManager.loadBanner(adView);
    }

    public static final void callLoadInterstitialAd(AdManager adManager, String adUnitId) {
        adManager.loadInterstitialAd(adUnitId);
    }

    /**
     * The RewardItem's amount and type are ignored; only the flag matters.
     */
    public static final void onUserEarnedReward(AdManager adManager, RewardItem rewardItem) {
        adManager.rewardEarned = true;
    }

    public static final void callLoadRewardedAd(AdManager adManager, String adUnitId) {
        adManager.loadRewardedAd(adUnitId);
    }

    public static final void callNotifyRewardedFallback(AdManager adManager) {
        adManager.notifyRewardedFallback();
    }

    public static final void setInstance(AdManager adManager) {
        instance = adManager;
    }

    public static final void setRewardEarned(AdManager adManager, boolean value) {
        adManager.rewardEarned = value;
    }

    public static final void setInterstitialReady(AdManager adManager, boolean value) {
        adManager.interstitialReady = value;
    }

    public static final void setRewardedReady(AdManager adManager, boolean value) {
        adManager.rewardedReady = value;
    }

    /**
     * adConfig is stored before the version check, so the gates, which repeat that check, see the
     * config even when the SDK is never started. When the blocked list contains this app's version
     * name, no loads run and no readiness timer starts, so both ready flags stay false.
     */
    public final void initMobileAds(AdMob adMob) {
        this.adConfig = adMob;
        if (adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
            log("该版本不显示广告");
            return;
        }
        log("开始初始化AdMob SDK");
        MobileAds.initialize(this.activity, initializationStatus -> onAdMobInitialized(this, adMob, initializationStatus));
    }

    public final void log(String message) {
        Logger.log(message);
    }

    /**
     * Width in dp is pixels divided by density. For example, 1080 px at density 2.75 gives 392.7,
     * which the int cast truncates to 392. The SDK then chooses an anchored adaptive height for
     * that width in the current orientation.
     */
    public final AdSize getAdaptiveBannerSize() {
        Activity activity = this.activity;
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public final int getBannerHeight() {
        return this.bannerHeight;
    }

    public final String getCurrentBannerUnitId() {
        return this.currentBannerUnitId;
    }

    /**
     * The caller gets onAdClosed once and is then cleared. The interstitial delay restarts even
     * with no caller, so the next interstitial waits the configured offset again.
     */
    public final void finishInterstitial() {
        InterstitialCallback callback = this.interstitialCallback;
        if (callback != null) {
            callback.onAdClosed();
            this.interstitialCallback = null;
        }
        restartInterstitialTimer();
    }

    /**
     * isRewarded marks an interstitial shown in place of a rewarded ad. Either way the unit is
     * reloaded once the show fails or ends, because showInterstitial already emptied its slot.
     */
    public final void setInterstitialCallbacks(InterstitialAd interstitialAd, boolean isRewarded) {
        String adUnitId = interstitialAd.getAdUnitId();
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log("InterstitialAd FullScreenContentCallback onAdFailedToShowFullScreenContent " + adUnitId + ": " + adError);
                // No ad was seen: the request it served gets onAdFailed.
                notifyAdFailed(isRewarded);
                AdManager.callLoadInterstitialAd(AdManager.this, adUnitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log("InterstitialAd FullScreenContentCallback onAdDismissedFullScreenContent");
                if (isRewarded) {
                    AdManager.callOnRewardedResult(AdManager.this, true);
                } else {
                    AdManager.callFinishInterstitial(AdManager.this);
                }
                AdManager.callLoadInterstitialAd(AdManager.this, adUnitId);
            }

            @Override
            public void onAdImpression() {
                log("InterstitialAd FullScreenContentCallback onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log("InterstitialAd FullScreenContentCallback onAdShowedFullScreenContent");
            }
        });
    }

    /**
     * rewardedReady is cleared first, so no rewarded ad is offered until the restarted delay ends.
     * On success the method logs two completion events and calls onRewarded; otherwise it logs a
     * close failure and calls onAdClosed.
     */
    public final void onRewardedResult(boolean rewarded) {
        this.rewardedReady = false;
        if (rewarded) {
            HashMap<String, String> params = new HashMap<>();
            DateTagProvider dateTagProvider = DateTagProvider.getInstance();
            params.put("day", dateTagProvider.getDateAndDayTag());
            params.put("adPosition", this.adPosition);
            Analytics.logEvent(this.activity, "showad_complete", params);
            Analytics.logEvent(this.activity, "showRewarded_complete", params);
            // finishRewarded also restarts the interstitial timer, so an interstitial cannot
            // follow straight after a rewarded completion.
            finishRewarded();
        } else {
            HashMap<String, String> failMap = new HashMap<>();
            failMap.put("fail_status", "close");
            DateTagProvider dateTagProvider = DateTagProvider.getInstance();
            failMap.put("day", dateTagProvider.getDateAndDayTag());
            failMap.put("adPosition", this.adPosition);
            Analytics.logEvent(this.activity, "showRewarded_fail", failMap);
            notifyRewardedFailed();
        }
        restartRewardedTimer();
    }

    /**
     * Ties the full-screen events of this rewarded ad to the pending rewarded caller, and reloads
     * its unit after the ad fails or is dismissed.
     */
    public final void setRewardedCallbacks(RewardedAd rewardedAd) {
        String adUnitId = rewardedAd.getAdUnitId();
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                log("RewardedAd FullScreenContentCallback onAdDismissedFullScreenContent");
                // The dismissal decides the outcome: a true rewardEarned reports onRewarded, a
                // false one reports onAdClosed.
                AdManager.callOnRewardedResult(AdManager.this, AdManager.isRewardEarned(AdManager.this));
                AdManager.callLoadRewardedAd(AdManager.this, adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log("RewardedAd FullScreenContentCallback onAdFailedToShowFullScreenContent " + adUnitId + ": " + adError);
                // A show failure reports onAdFailed, not onAdClosed. Neither rewardedReady nor any
                // timer is touched on this path.
                AdManager.callNotifyRewardedFallback(AdManager.this);
                AdManager.callLoadRewardedAd(AdManager.this, adUnitId);
            }

            @Override
            public void onAdImpression() {
                log("RewardedAd FullScreenContentCallback onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log("RewardedAd FullScreenContentCallback onAdShowedFullScreenContent");
                // Reset at show time so that a reward earned by an earlier ad cannot count for
                // this one.
                AdManager.setRewardEarned(AdManager.this, false);
            }
        });
    }

    /**
     * Reports onAdFailed to the interstitial caller once and clears it. Unlike finishInterstitial,
     * it leaves the interstitial timer running.
     */
    public final void notifyInterstitialFailed() {
        InterstitialCallback callback = this.interstitialCallback;
        if (callback != null) {
            callback.onAdFailed();
            this.interstitialCallback = null;
        }
    }

    /**
     * The rewarded or the interstitial request, whichever the ad served, gets onAdFailed.
     */
    public final void notifyAdFailed(boolean isRewarded) {
        if (isRewarded) {
            notifyRewardedFallback();
        } else {
            notifyInterstitialFailed();
        }
    }

    /**
     * onAdFailed path for the rewarded caller; unlike finishRewarded, it leaves every timer
     * untouched.
     */
    public final void notifyRewardedFallback() {
        AdCallback adCallback = this.rewardedCallback;
        if (adCallback != null) {
            adCallback.onAdFailed();
            this.rewardedCallback = null;
        }
    }

    /**
     * Path for a rewarded ad closed without an earned reward: the caller gets onAdClosed once.
     */
    public final void notifyRewardedFailed() {
        AdCallback adCallback = this.rewardedCallback;
        if (adCallback != null) {
            adCallback.onAdClosed();
            this.rewardedCallback = null;
        }
    }

    /**
     * Reports onRewarded once. It restarts only the interstitial delay; the rewarded delay is
     * restarted by the callers onRewardedResult and setActive.
     */
    public final void finishRewarded() {
        AdCallback adCallback = this.rewardedCallback;
        if (adCallback != null) {
            adCallback.onRewarded();
            this.rewardedCallback = null;
        }
        restartInterstitialTimer();
    }

    /**
     * Readiness drops now and returns after rewarded_ad_offset_time seconds; for example, 30 gives
     * 30 * 1000 = 30000 ms. The old Timer is cancelled first so that only the newest schedule can
     * set the flag. adConfig must already be set.
     */
    public final void restartRewardedTimer() {
        this.rewardedReady = false;
        Timer timer = this.rewardedTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer newTimer = new Timer();
        this.rewardedTimer = newTimer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                AdManager.setRewardedReady(AdManager.this, true);
            }
        };
        newTimer.schedule(task, this.adConfig.getRewarded_ad_offset_time() * 1000);
    }

    /**
     * Same pattern as the rewarded timer, using insert_ad_offset_time for the delay.
     */
    public final void restartInterstitialTimer() {
        this.interstitialReady = false;
        Timer timer = this.interstitialTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer newTimer = new Timer();
        this.interstitialTimer = newTimer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                AdManager.setInterstitialReady(AdManager.this, true);
            }
        };
        newTimer.schedule(task, this.adConfig.getInsert_ad_offset_time() * 1000);
    }

    /**
     * A fixed 10000 ms lock that does not depend on the config; onAdMobInitialized and
     * setActive(true) restart it.
     */
    public final void restartLockTimer() {
        this.rewardedCooldownOver = false;
        Timer timer = this.lockTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer newTimer = new Timer();
        this.lockTimer = newTimer;
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.setRewardedCooldownOver(AdManager.this, true);
            }
        }, 10000L);
    }

    /**
     * Gate for the internal-ad fallback of a rewarded request. It needs a config, a version not in
     * the blocked list, the rewarded format enabled, rewardedReady, the 10 s lock passed, and
     * AdLoader reporting an internal ad ready.
     */
    public final boolean canShowRewardedCompose() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            if (!adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                if (config.isShow_rewarded_ad()) {
                    // The result is not used here.
                    isAdRemoved();
                    if (this.rewardedReady && this.rewardedCooldownOver && AdLoader.getInstance().isAdReady(false)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Gate for the internal-ad fallback of an interstitial request. It requires ads not removed
     * and interstitialReady, but not the 10 s lock.
     */
    public final boolean canShowInterstitialCompose() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            if (!adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                if (config.isShow_insert_ad() && !isAdRemoved() && this.interstitialReady && AdLoader.getInstance().isAdReady(false)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Gate for showing a real rewarded ad: rewarded format on, the rewarded delay passed, and at
     * least one rewarded slot filled.
     */
    public final boolean canShowRewardedNow() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            if (!adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                if (config.isShow_rewarded_ad()) {
                    // The result is not used here.
                    isAdRemoved();
                    if (this.rewardedReady && hasLoadedRewarded()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Lets an interstitial stand in for a rewarded request. It is gated by the rewarded flag and
     * rewardedReady, not by show_insert_ad or interstitialReady, and needs any interstitial
     * loaded.
     */
    public final boolean canShowInterstitialAfterRewarded() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            if (!adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                if (config.isShow_rewarded_ad()) {
                    // The result is not used here.
                    isAdRemoved();
                    if (this.rewardedReady && hasLoadedInterstitial()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Gate for a real interstitial: format on, ads not removed, the interstitial delay passed, and
     * a loaded interstitial.
     */
    public final boolean canShowInterstitial() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            if (!adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                if (config.isShow_insert_ad() && !isAdRemoved() && this.interstitialReady && hasLoadedInterstitial()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns true on the first filled slot. An empty map, before any load callback has arrived,
     * gives false.
     */
    public final boolean hasLoadedRewarded() {
        for (RewardedAd rewardedAd : this.rewardedAds.values()) {
            if (rewardedAd != null) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasLoadedInterstitial() {
        for (InterstitialAd interstitialAd : this.interstitialAds.values()) {
            if (interstitialAd != null) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasLoadedBanner() {
        for (AdView adView : this.bannerViews.values()) {
            if (adView != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first filled slot in map order and empties it at once, so that ad cannot be shown
     * twice. With nothing loaded it does nothing. Its only caller, showRewardedAd, checks
     * canShowRewardedNow first.
     */
    public final void showRewarded() {
        for (String unitId : this.rewardedAds.keySet()) {
            RewardedAd rewardedAd = this.rewardedAds.get(unitId);
            if (rewardedAd != null) {
                // Callbacks are attached before show so that the dismissal and failure events are
                // caught.
                setRewardedCallbacks(rewardedAd);
                rewardedAd.show(this.activity, this.rewardListener);
                this.rewardedAds.put(unitId, null);
                log("展示Rewarded成功 " + unitId);
                return;
            }
        }
    }

    /**
     * Same first-filled-slot walk as showRewarded. isRewarded is passed through to the callbacks
     * to choose the dismissal outcome.
     */
    public final void showInterstitial(boolean isRewarded) {
        for (String unitId : this.interstitialAds.keySet()) {
            InterstitialAd interstitialAd = this.interstitialAds.get(unitId);
            if (interstitialAd != null) {
                setInterstitialCallbacks(interstitialAd, isRewarded);
                interstitialAd.show(this.activity);
                this.interstitialAds.put(unitId, null);
                log("展示Interstitial成功 " + unitId);
                return;
            }
        }
    }

    /**
     * Hides the shown banner, empties its slot without reloading it, and posts EventMessage(7). It
     * does nothing when no banner is shown.
     */
    public final void removeBanner() {
        String unitId = this.currentBannerUnitId;
        if (unitId != null) {
            AdView adView = this.bannerViews.get(unitId);
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
            this.bannerViews.put(unitId, null);
            setCurrentBannerUnitId(null);
            EventBus.getDefault().post(new EventMessage(7));
        }
    }

    /**
     * On success this starts InternalAdActivity and delivers no callback. On failure the pending
     * rewarded or interstitial callback gets onAdFailed.
     */
    public final void showComposeAd(boolean isRewarded) {
        AdLoader.getInstance().requestComposeAd(new ComposeAdListener() {
            @Override
            public void onLoadFailed() {
                notifyAdFailed(isRewarded);
            }

            @Override
            public void onLoaded(String packageName, String name, String desc, String icon) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "internal");
                DateTagProvider dateTagProvider = DateTagProvider.getInstance();
                params.put("day", dateTagProvider.getDateAndDayTag());
                params.put("adPosition", AdManager.getAdPosition(AdManager.this));
                Activity activity = AdManager.getActivity(AdManager.this);
                Analytics.logEvent(activity, isRewarded ? "showRewarded_compose_success" : "showInterstitial_compose_success", params);
                Intent intent = new Intent(activity, InternalAdActivity.class);
                intent.putExtra("packageName", packageName);
                intent.putExtra("name", name);
                intent.putExtra("desc", desc);
                intent.putExtra("icon", icon);
                intent.putExtra("time", isRewarded ? 10 : -1);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Replaces any pending retry for this unit with a new one 5000 ms later, so repeated failures
     * keep a single pending retry per unit. The task reloads the same AdView.
     */
    public final void scheduleBannerTimeout(AdView adView) {
        Timer timer = this.bannerTimers.get(adView.getAdUnitId());
        if (timer != null) {
            timer.cancel();
        }
        this.bannerTimers.put(adView.getAdUnitId(), new Timer());
        Timer retryTimer = this.bannerTimers.get(adView.getAdUnitId());
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.callLoadBanner(AdManager.this, adView);
            }
        }, 5000L);
    }

    /**
     * Acts only when nothing is shown; a banner that is already visible is never swapped from
     * here.
     */
    public final void refreshBannerIfNeeded() {
        if (shouldShowBanner() && this.currentBannerUnitId == null) {
            showBanner();
        }
    }

    /**
     * Same version and config checks as the other gates, plus the remove-ad preferences and at
     * least one loaded banner view.
     */
    public final boolean shouldShowBanner() {
        AdMob adMob = this.adConfig;
        if (adMob != null) {
            if (!adMob.getBlock_ad_version_name().contains(Analytics.getVersionName(this.activity))) {
                AdMob config = this.adConfig;
                if (config.isShow_banner() && !isAdRemoved() && hasLoadedBanner()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Walks the keys in map order. Reaching the current unit first returns with no change;
     * otherwise the first other loaded unit replaces it. For example, with keys [A current, B
     * loaded], A stays shown. With [B loaded, A current], B is shown and A is hidden, reloaded and
     * emptied.
     */
    public final void showBanner() {
        if (hasLoadedBanner()) {
            for (String unitId : this.bannerViews.keySet()) {
                if (this.currentBannerUnitId == null || !unitId.equals(this.currentBannerUnitId)) {
                    if (this.bannerViews.get(unitId) != null) {
                        if (this.currentBannerUnitId != null && this.bannerViews.get(this.currentBannerUnitId) != null) {
                            log("移除之前已展示的Banner " + this.currentBannerUnitId);
                            AdView previousView = this.bannerViews.get(this.currentBannerUnitId);
                            previousView.setVisibility(View.GONE);
                            // The replaced view starts loading again, and its onAdLoaded will
                            // refill its slot.
                            loadBanner(previousView);
                            this.bannerViews.put(this.currentBannerUnitId, null);
                            this.currentBannerUnitId = null;
                        }
                        log("展示Banner成功 " + unitId);
                        AdView shownView = this.bannerViews.get(unitId);
                        shownView.setVisibility(View.VISIBLE);
                        this.currentBannerUnitId = unitId;
                        EventBus.getDefault().post(new EventMessage(6));
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Per-unit retry 5000 ms after an interstitial load fails; a new failure replaces the pending
     * Timer.
     */
    public final void scheduleInterstitialTimeout(String adUnitId) {
        Timer timer = this.interstitialTimers.get(adUnitId);
        if (timer != null) {
            timer.cancel();
        }
        this.interstitialTimers.put(adUnitId, new Timer());
        Timer retryTimer = this.interstitialTimers.get(adUnitId);
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.callLoadInterstitialAd(AdManager.this, adUnitId);
            }
        }, 5000L);
    }

    /**
     * Per-unit retry 5000 ms after a rewarded load fails, using the same replace-then-schedule
     * steps.
     */
    public final void scheduleRewardedTimeout(String adUnitId) {
        Timer timer = this.rewardedTimers.get(adUnitId);
        if (timer != null) {
            timer.cancel();
        }
        this.rewardedTimers.put(adUnitId, new Timer());
        Timer retryTimer = this.rewardedTimers.get(adUnitId);
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AdManager.callLoadRewardedAd(AdManager.this, adUnitId);
            }
        }, 5000L);
    }

    /**
     * Reads the document admob in collection ad. The result arrives asynchronously, so until then
     * adConfig is null and every gate is false.
     */
    public final void fetchAdConfig() {
        log("获取AdConfig");
        FirebaseFirestore.getInstance().collection("ad").document("admob").get()
                .addOnSuccessListener(documentSnapshot -> onConfigLoaded(this, documentSnapshot));
    }

    /**
     * Builds a fresh request each time and posts the load to the UI thread, because retry tasks
     * call this from Timer threads. Without an activity, nothing loads.
     */
    public final void loadBanner(AdView adView) {
        log("loadBannerAd " + adView.getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(() -> loadBannerWithListener(adView, adRequest, this));
        }
    }

    /**
     * An empty unit id is skipped after logging; a new request is built for each call.
     */
    public final void loadInterstitialAd(String adUnitId) {
        log("loadInterstitialAd " + adUnitId);
        if (!TextUtils.isEmpty(adUnitId)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(() -> loadInterstitialWithCallback(this, adUnitId, adRequest));
            }
        }
    }

    public final void loadRewardedAd(String adUnitId) {
        log("loadRewardedAd " + adUnitId);
        if (!TextUtils.isEmpty(adUnitId)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(() -> loadRewardedWithCallback(this, adUnitId, adRequest));
            }
        }
    }

    public final boolean hasBanner() {
        return this.currentBannerUnitId != null;
    }

    /**
     * Ads count as removed when any of three stored flags is true. prefs must already be set by
     * init.
     */
    public final boolean isAdRemoved() {
        return !this.adsEnabled || this.prefs.getBoolean("remove_ad_new", false) || isVipRemoveAd() || isRemoveAd();
    }

    public boolean isRemoveAd() {
        return this.prefs.getBoolean("remove_ad", false);
    }

    public final boolean isVipRemoveAd() {
        return this.prefs.getBoolean("vip_remove_ad", false);
    }

    /**
     * Each unit gets its own hidden AdView anchored bottom-centre in contentLayout. Empty ids are
     * skipped, and so is every id when no layout was given.
     */
    public final void addBanner(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId) && this.contentLayout != null) {
            Activity activity = this.activity;
            AdView adView = new AdView(activity);
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(getAdaptiveBannerSize());
            float height = adView.getAdSize().getHeight();
            // Adding 0.5 rounds to the nearest pixel before the int cast; for example, 50 dp at
            // density 3 gives (int) 150.5 = 150.
            setBannerHeight((int) ((height * activity.getResources().getDisplayMetrics().density) + 0.5f));
            adView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.contentLayout.addView(adView, layoutParams);
            loadBanner(adView);
        }
    }

    public final void setBannerHeight(int height) {
        this.bannerHeight = height;
    }

    public final void setCurrentBannerUnitId(String unitId) {
        this.currentBannerUnitId = unitId;
    }

    /**
     * The callback and placement are stored before the gate, so the fallback paths and later SDK
     * callbacks report to this request.
     */
    public final void showInterstitialAd(String adPosition, InterstitialCallback callback) {
        this.interstitialCallback = callback;
        this.adPosition = adPosition;
        if (canShowInterstitial()) {
            showInterstitial(false);
            HashMap<String, String> params = new HashMap<>();
            DateTagProvider dateTagProvider = DateTagProvider.getInstance();
            params.put("day", dateTagProvider.getDateAndDayTag());
            params.put("adPosition", adPosition);
            // showad_complete is logged at show time here, while a rewarded request logs it only
            // on completion.
            Analytics.logEvent(this.activity, "showad_success", params);
            Analytics.logEvent(this.activity, "showad_complete", params);
            Analytics.logEvent(this.activity, "showInterstitial_success", params);
            return;
        }
        HashMap<String, String> failMap = new HashMap<>();
        DateTagProvider dateTagProvider = DateTagProvider.getInstance();
        failMap.put("day", dateTagProvider.getDateAndDayTag());
        failMap.put("adPosition", adPosition);
        Analytics.logEvent(this.activity, "showInterstitial_fail", failMap);
        // Fallback order: real interstitial, then internal ad, then onAdFailed.
        if (canShowInterstitialCompose()) {
            showComposeAd(false);
        } else {
            notifyInterstitialFailed();
        }
    }

    /**
     * Fallback order: rewarded ad, then an interstitial standing in for it, then the internal ad,
     * then onAdFailed.
     */
    public final void showRewardedAd(String adPosition, AdCallback adCallback) {
        this.rewardedCallback = adCallback;
        this.adPosition = adPosition;
        HashMap<String, String> params = new HashMap<>();
        DateTagProvider dateTagProvider = DateTagProvider.getInstance();
        params.put("day", dateTagProvider.getDateAndDayTag());
        params.put("adPosition", adPosition);
        // showRewarded_all counts every request before any gate is checked.
        Analytics.logEvent(this.activity, "showRewarded_all", params);
        if (canShowRewardedNow()) {
            showRewarded();
            Analytics.logEvent(this.activity, "showad_success", params);
            Analytics.logEvent(this.activity, "showRewarded_success", params);
            return;
        }
        HashMap<String, String> failMap = new HashMap<>();
        DateTagProvider failDateTagProvider = DateTagProvider.getInstance();
        failMap.put("day", failDateTagProvider.getDateAndDayTag());
        failMap.put("adPosition", adPosition);
        Analytics.logEvent(this.activity, "showRewarded_fail", failMap);
        if (canShowInterstitialAfterRewarded()) {
            // true makes this interstitial's dismissal report onRewarded to the rewarded caller.
            showInterstitial(true);
            HashMap<String, String> composeMap = new HashMap<>();
            composeMap.put("type", "interstitial");
            DateTagProvider composeDateTagProvider = DateTagProvider.getInstance();
            composeMap.put("day", composeDateTagProvider.getDateAndDayTag());
            composeMap.put("adPosition", adPosition);
            Analytics.logEvent(this.activity, "showRewarded_compose_success", composeMap);
            return;
        }
        if (canShowRewardedCompose()) {
            showComposeAd(true);
        } else {
            notifyRewardedFallback();
        }
    }

    /**
     * Must run before any show or gate call, since nearly every method reads activity or prefs.
     * Mode 0 is MODE_PRIVATE. Calling it again reads the config again, which reinitializes and
     * reloads.
     */
    public final void init(Activity context, RelativeLayout contentView) {
        this.activity = context;
        this.contentLayout = contentView;
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", 0);
        this.prefs = sharedPreferences;
        fetchAdConfig();
    }

    /**
     * Pauses only views whose slot is filled; views that are still loading or were removed are
     * skipped. It then forwards the pause to IronSource.
     */
    public final void onPause(Activity activity) {
        for (AdView adView : this.bannerViews.values()) {
            if (adView != null) {
                adView.pause();
            }
        }
        IronSource.onPause(activity);
    }

    /**
     * Resumes the same filled-slot views that onPause reached, then forwards the resume to
     * IronSource.
     */
    public final void onResume(Activity activity) {
        for (AdView adView : this.bannerViews.values()) {
            if (adView != null) {
                adView.resume();
            }
        }
        IronSource.onResume(activity);
    }

    /**
     * Cancels every Timer so no delayed task reaches this activity later, then destroys the banner
     * views and forgets them, so the next init's banners can be shown. The singleton, the other
     * maps and the pending callbacks are left as they are.
     */
    public final void onDestroy(Activity activity) {
        Timer interstitial = this.interstitialTimer;
        if (interstitial != null) {
            interstitial.cancel();
        }
        Timer rewarded = this.rewardedTimer;
        if (rewarded != null) {
            rewarded.cancel();
        }
        Timer lock = this.lockTimer;
        if (lock != null) {
            lock.cancel();
        }
        for (Timer timer : this.bannerTimers.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        for (Timer timer : this.interstitialTimers.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        for (Timer timer : this.rewardedTimers.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        for (AdView adView : this.bannerViews.values()) {
            if (adView != null) {
                adView.destroy();
            }
        }
        this.bannerViews.clear();
        this.currentBannerUnitId = null;
    }

    /**
     * true takes the rewarded completion path: onRewarded, plus restarts of the rewarded and lock
     * timers; finishRewarded already restarts the interstitial timer. false closes the
     * interstitial request.
     */
    public final void setActive(boolean completed) {
        if (completed) {
            finishRewarded();
            restartRewardedTimer();
            restartLockTimer();
            return;
        }
        finishInterstitial();
    }

    /**
     * Both flags are written synchronously with commit. setVipRemoveAd then removes the banner if
     * ads now count as removed.
     */
    public final void setRemoveAdPref(boolean removed) {
        this.prefs.edit().putBoolean("remove_ad_new", removed).commit();
        setVipRemoveAd(removed);
    }

    public final void setVipRemoveAd(boolean removed) {
        this.prefs.edit().putBoolean("vip_remove_ad", removed).commit();
        // EventMessage(7) is posted even when no banner was shown, and twice when one was, because
        // removeBanner posts it too.
        if (isAdRemoved()) {
            removeBanner();
            EventBus.getDefault().post(new EventMessage(7));
        }
    }

    /**
     * Setting remove_ad_new alone is enough for isAdRemoved to return true; the banner is then
     * hidden right away.
     */
    public final void grantRemoveAd() {
        this.prefs.edit().putBoolean("remove_ad_new", true).commit();
        removeBanner();
    }

    /**
     * getInstance, instance and getInstance3 all end in ensureInstance.
     */
    public static final class Companion {
        public Companion() {
        }

        public static AdManager getInstance() {
            return companion.getInstance3();
        }

        public static AdManager instance() {
            return companion.getInstance3();
        }

        public final AdManager getInstance3() {
            return ensureInstance();
        }

        /**
         * Creates the AdManager on the first call; later calls return the same object.
         */
        public final AdManager ensureInstance() {
            if (AdManager.getInstance2() == null) {
                AdManager.setInstance(new AdManager());
            }
            return AdManager.getInstance2();
        }
    }

    static {
        // Three ids per format. onAdMobInitialized starts one load per id for each enabled format,
        // and addBanner creates one AdView per banner id.
        bannerUnitIds = Arrays.asList("YOUR_BANNER_AD_UNIT_ID_1", "YOUR_BANNER_AD_UNIT_ID_2", "YOUR_BANNER_AD_UNIT_ID_3");
        interstitialUnitIds = Arrays.asList("YOUR_INTERSTITIAL_AD_UNIT_ID_1", "YOUR_INTERSTITIAL_AD_UNIT_ID_2", "YOUR_INTERSTITIAL_AD_UNIT_ID_3");
        rewardedUnitIds = Arrays.asList("YOUR_REWARDED_AD_UNIT_ID_1", "YOUR_REWARDED_AD_UNIT_ID_2", "YOUR_REWARDED_AD_UNIT_ID_3");
    }
}
