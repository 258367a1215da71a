/*
 * Shows a dialog with the monthly subscription price and turns its buttons into event-bus
 * messages. initView registers the fragment on the default EventBus and fills in the price, and
 * onDestroy unregisters it, so messages reach it only between those two calls. A type 14 message
 * dismisses the dialog, a type 16 message re-reads the price, and the carry-on button posts type
 * 13.
 */
package com.ixvoro.doodle.ui.dialog;

import android.widget.TextView;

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

public class Vip2DialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_month_tip_desc)
    public TextView tvMonthTipDesc;

    public static Vip2DialogFragment newInstance() {
        return new Vip2DialogFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        switch (message.type) {
            case 14:
                dismiss();
                break;
            case 16:
                updatePrice();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        EventBus.getDefault().register(this);

        updatePrice();
    }

    public final void updatePrice() {
        SkuDetails skuDetails = PlayBillingManager.Companion.getInstance().getMonthSkuDetails();
        // Null month details leave the layout's own text in place; a later type 16 message fills
        // in the price.
        if (skuDetails != null) {
            tvMonthTipDesc.setText(getResources().getString(R.string.vip_desc,skuDetails.getPrice()));
        }
    }

    @OnClick(R.id.bt_carry_on)
    public void carryOn() {
        Analytics.logEvent(getContext(), "dialog2_vip_month");
        // The dialog stays open after posting and closes only on a type 14 message or a tap on the
        // close icon.
        EventBus.getDefault().post(new EventMessage(13));
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_vip2;
    }
}
