/*
 * Hosts the doodle fragment and, at startup, sets up ads, Play billing and Firebase Remote Config.
 * Purchase results arrive through PayCallback and EntitlementListener callbacks and are turned
 * into AdManager and AdClickHandler state. Several of them loop back through EventBus: a
 * successful or already-owned "remove_ad" posts message type 11, and onEvent handles it by
 * granting ad removal. onEvent also maps types 10, 12 and 13 to purchase flows and 15 to a
 * purchase refresh. Registration happens in initData, and unregistering and ending the billing
 * connection happen in onDestroy.
 */
package com.ixvoro.doodle.ui;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.billingclient.api.SkuDetails;
import com.ixvoro.doodle.R;
import com.ixvoro.doodle.base.BaseMvpActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdClickHandler;
import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BaseView;
import unnamed.EntitlementListener;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.MainPresenter;
import unnamed.MainPresenterImpl;
import unnamed.PlayBillingManager;
import unnamed.PayCallback;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import com.weikaiyun.fragmentation.ISupportFragment;
import androidx.appcompat.app.AlertDialog;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements BaseView, PayCallback, EntitlementListener {
    @BindView(R.id.rlMain)
    public RelativeLayout rlMain;

    @Override
    public void onRemoveAdChanged(String sku, boolean active) {
        Logger.log("updatePurchaseState  " + sku + ";  " + active);
        if (sku.equals("remove_ad")) {
            AdManager.Companion.instance().setRemoveAdPref(active);
            AdClickHandler.getInstance().setAdRemoved(active || AdManager.Companion.instance().isRemoveAd());
        }
    }

    @Override
    public void onServiceDisconnected() {
        Analytics.logEvent(this, "pay_unavilable");
        // The OK button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(R.string.msg_pay_unavailable)
                .setNegativeButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onAlreadyOwned(String sku) {
        if (sku.equals("remove_ad")) {
            ToastUtils.show(R.string.remove_ad_success);
            EventBus.getDefault().post(new EventMessage(11));
        }
    }

    @Override
    public void onVipChanged(boolean active) {
        Logger.log("updateSubState  " + active);
        AdManager.Companion.instance().setVipRemoveAd(active);
        AdClickHandler.getInstance().setVip(active);
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps EventBus from delivering events to an activity that is being
        // torn down; the billing connection is ended after super.onDestroy.
        EventBus.getDefault().unregister(this);
        AdManager.Companion.instance().onDestroy(MainActivity.this);
        super.onDestroy();
        PlayBillingManager.Companion.getInstance().endConnection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        switch (msg.type) {
            case 10:
                PlayBillingManager billingMgr = PlayBillingManager.Companion.getInstance();
                SkuDetails d = billingMgr.getRemoveAdSkuDetails();
                // If the SKU details have not loaded yet, the request is dropped silently with no
                // retry or message; the same holds for types 12 and 13.
                if (d != null) {
                    billingMgr.launchPurchaseFlow(MainActivity.this, d, this);
                }
                break;
            case 11:
                AdManager.Companion.instance().grantRemoveAd();
                AdClickHandler.getInstance().removeAds();
                break;
            case 12:
                billingMgr = PlayBillingManager.Companion.getInstance();
                d = billingMgr.getWeekSkuDetails();
                if (d != null) {
                    billingMgr.launchPurchaseFlow(MainActivity.this, d, this);
                }
                break;
            case 13:
                billingMgr = PlayBillingManager.Companion.getInstance();
                d = billingMgr.getMonthSkuDetails();
                if (d != null) {
                    billingMgr.launchPurchaseFlow(MainActivity.this, d, this);
                }
                break;
            case 15:
                PlayBillingManager.Companion.getInstance().refreshPurchases();
                break;
        }
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    public void onSuccess(String sku) {
        if (sku.equals("remove_ad")) {
            ToastUtils.show(getString(R.string.pay_success));
            Analytics.logEvent(MainActivity.this, "pay_remove_ad_success");
            EventBus.getDefault().post(new EventMessage(11));
        } else if (sku.equals("vip_week") || sku.equals("vip_month")) {
            ToastUtils.show(getString(R.string.pay_success));
            EventBus.getDefault().post(new EventMessage(14));
            // VIP state is applied right away here instead of waiting for onVipChanged.
            AdManager.Companion.instance().setVipRemoveAd(true);
            AdClickHandler.getInstance().setVip(true);
            Analytics.logEvent(MainActivity.this, "pay_sub_vip_success", "sku:" + sku);
        }
    }

    @Override
    public void onFailure(String msg) {
        Analytics.logEvent(MainActivity.this, "pay_failure");
        // The failure message is appended to a fixed prefix and reported as an error to the
        // analytics service.
        MobclickAgent.reportError(MainActivity.this, "购买失败：" + msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.Companion.instance().onPause(MainActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.Companion.instance().onResume(MainActivity.this);
    }

    @Override
    public void initData() {
        // Registering before ads and billing start means messages posted while they set up can
        // already reach onEvent.
        EventBus.getDefault().register(this);
        setupAds();
        initBilling();
        // Ad removal that AdManager already records is applied at launch, without waiting for a
        // billing callback.
        if (AdManager.Companion.instance().isAdRemoved()) {
            AdClickHandler.getInstance().removeAds();
        }
        initRemoteConfig();
    }

    public final void initRemoteConfig() {
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The settings use builder defaults; both calls and fetchAndActivate are asynchronous and
        // not awaited, so reads made before the fetch completes see defaults or earlier activated
        // values.
        remoteConfig.setConfigSettingsAsync(settings);

        //设置默认配置
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate();
    }

    @Override
    public void initViews() {
        ISupportFragment fragment = findFragment(DoodleFragment.class);
        // When the activity is recreated, the fragment restored by the framework is reused instead
        // of adding a second DoodleFragment.
        if (fragment == null) {
            loadRootFragment(R.id.doodleContainer, DoodleFragment.newInstance());
        }
    }

    public final void setupAds() {
        // AdManager receives rlMain as its container, so the view binding must have filled rlMain
        // before this runs.
        AdManager.Companion.instance().init(MainActivity.this, rlMain);
        AdLoader.getInstance().attach(MainActivity.this);
    }

    public final void initBilling() {
        final PlayBillingManager billingManager = PlayBillingManager.Companion.getInstance();
        // Billing is initialized with the Application rather than the activity, and this activity
        // is then set as its listener.
        billingManager.initialize(getApplication());
        billingManager.setListener2(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_main;
    }
}
