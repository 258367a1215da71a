/*
 * Offers weekly and monthly subscriptions in a dialog whose button labels show prices from the
 * billing manager. Taps on week, month and restore-purchase post event-bus messages of type 12, 13
 * and 15 for another subscriber to act on, while cancel only dismisses the dialog. The fragment
 * listens on the default EventBus from initView until onDestroy: type 14 dismisses it and type 16
 * refreshes both prices.
 */
package com.ixvoro.doodle.ui.dialog;

import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.ixvoro.doodle.R;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.PlayBillingManager;
import org.greenrobot.eventbus.Subscribe;

public class VipDialogFragment extends BaseDialogFragment {
    @BindView(R.id.bt_week)
    public Button btWeek;
    @BindView(R.id.bt_month)
    public Button btMonth;

    public static VipDialogFragment newInstance() {
        return new VipDialogFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        switch (message.type) {
            case 14:
                dismiss();
                break;
            // Type 16 re-reads both prices, which covers details that were still missing when the
            // dialog opened.
            case 16:
                updatePrices();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        EventBus.getDefault().register(this);

        updatePrices();
    }

    /**
     * Each price is checked separately, so a loaded week price is shown even while the month one
     * is null, and a null one keeps the layout's label.
     */
    public final void updatePrices() {
        SkuDetails weekPd = PlayBillingManager.Companion.getInstance().getWeekSkuDetails();
        if (weekPd != null) {
            btWeek.setText(getResources().getString(R.string.subs_week, weekPd.getPrice()));
        }
        SkuDetails monthPd = PlayBillingManager.Companion.getInstance().getMonthSkuDetails();
        if (monthPd != null) {
            btMonth.setText(getResources().getString(R.string.subs_month, monthPd.getPrice()));
        }
    }

    @OnClick(R.id.bt_cancel)
    public void cancel() {
        Analytics.logEvent(getContext(), "dialog_vip_cancel");
        dismiss();
    }

    @OnClick(R.id.bt_month)
    public void month() {
        Analytics.logEvent(getContext(), "dialog_vip_month");
        EventBus.getDefault().post(new EventMessage(13));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.tv_restore_purchase)
    public void restorePurchase() {
        // Unlike the other buttons, restoring logs no analytics event.
        EventBus.getDefault().post(new EventMessage(15));
    }

    @OnClick(R.id.bt_week)
    public void week() {
        Analytics.logEvent(getContext(), "dialog_vip_week");
        EventBus.getDefault().post(new EventMessage(12));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_vip;
    }
}
