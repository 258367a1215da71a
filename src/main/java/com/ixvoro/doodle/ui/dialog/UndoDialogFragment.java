/*
 * Offers three ways past an undo limit: cancel, watch a rewarded ad, or open the vip2 purchase
 * dialog, with the monthly price shown in the text. initView registers with the default EventBus
 * and shows the price. A type 14 message closes the dialog and triggers the undo callback, while
 * type 16 refreshes the price. A rewarded ad stores the reward time in config preferences, then
 * closes the dialog and calls the same callback. onDestroy unregisters from the bus.
 */
package com.ixvoro.doodle.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.ixvoro.doodle.R;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.EventMessage;
import unnamed.PlayBillingManager;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UndoDialogFragment extends BaseDialogFragment {
    public static UndoDialogFragment newInstance() {
        return new UndoDialogFragment();
    }

    /**
     * Set by the caller through setCallback; if it is null, the undo paths still close the dialog
     * but notify no one.
     */
    public UndoCallback callback;
    @BindView(R.id.tv_month_tip_desc)
    public TextView tvMonthTipDesc;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        // The dialog closes before the callback runs, so the callback sees it already dismissed.
        if (message.type == 14) {
            dismiss();
            if (callback != null) {
                callback.onUndo();
            }
        } else if (message.type == 16) {
            showPrice();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_undo;
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // Registration comes before the first showPrice, so a price update posted after this point
        // is not missed.
        showPrice();
    }

    public void setCallback(UndoCallback callback) {
        this.callback = callback;
    }

    public final void showPrice() {
        SkuDetails skuDetails = PlayBillingManager.Companion.getInstance().getMonthSkuDetails();
        if (skuDetails != null) {
            // The monthly price fills vip_dialog_desc2 as its format argument; without details,
            // the layout's text stays.
            tvMonthTipDesc.setText(getResources().getString(R.string.vip_dialog_desc2, skuDetails.getPrice()));
        }
    }

    @OnClick(R.id.bt_cancel)
    public void cancel() {
        Analytics.logEvent(getContext(), "dialog_undo_cancel");
        dismiss();
    }

    @OnClick(R.id.tv_free)
    public void free() {
        Analytics.logEvent(getContext(), "dialog_undo_free");
        // The outcome arrives asynchronously through the AdCallback, not through a return value.
        AdManager.Companion.getInstance().showRewardedAd("免费撤回", new AdCallback() {
            @Override
            public void onRewarded() {
                // The reward can arrive after the fragment is detached; then nothing is stored,
                // the dialog is not dismissed and the callback is not called.
                if (getContext() == null) return;
                Analytics.logEvent(getContext(), "dialog_undo_free_success");
                SharedPreferences preferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                long time = System.currentTimeMillis();
                // Stores the reward moment in epoch milliseconds under undo_time; apply writes it
                // in the background.
                preferences.edit().putLong("undo_time", time).apply();
                dismiss();
                if (callback != null) {
                    callback.onUndo();
                }
            }

            @Override
            public void onAdFailed() {
                // A failed ad only shows a toast and leaves the dialog open for another choice.
                ToastUtils.show(R.string.error_occurred_please_try_again);
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @OnClick(R.id.tv_upgrade_vip)
    public void upgradeVip() {
        Analytics.logEvent(getContext(), "dialog_undo_upgrade_vip");
        showVip2Dialog();
    }

    public final void showVip2Dialog() {
        Vip2DialogFragment dialog = (Vip2DialogFragment) getChildFragmentManager().findFragmentByTag("vip2");
        // A new vip2 dialog is created only when none is registered under that tag in the child
        // manager, or the registered one is not showing, so two are not stacked.
        if (dialog == null || (dialog != null && !dialog.getDialog().isShowing())) {
            dialog = Vip2DialogFragment.newInstance();
            dialog.show(getChildFragmentManager(), "vip2");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base cleanup so that no further bus messages reach dismiss or
        // showPrice after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public interface UndoCallback {
        /**
         * Runs after a type 14 message or a successful rewarded ad, each time after the dialog is
         * dismissed.
         */
        void onUndo();
    }
}
