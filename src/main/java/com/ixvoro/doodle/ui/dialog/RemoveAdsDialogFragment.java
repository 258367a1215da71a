/*
 * Offers a paid remove-ads purchase, showing the price from PlayBillingManager's product details
 * on the button. initView registers with the default EventBus and fills in the price. A later
 * message of type 16, delivered on the main thread, fills it in again, so the price can appear
 * after the dialog opens. Tapping the button logs the choice, posts a message of type 10 for
 * another subscriber, and closes the dialog. onDestroy unregisters from the bus.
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
import unnamed.EventMessage;
import unnamed.PlayBillingManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemoveAdsDialogFragment extends BaseDialogFragment {
    @BindView(R.id.bt_remove_ads)
    public Button btRemoveAds;

    public static RemoveAdsDialogFragment newInstance() {
        return new RemoveAdsDialogFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        // Other message types are ignored here.
        if (message.type == 16) {
            showPrice();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registration happens before the first showPrice, so a type 16 message posted after this
        // point still updates the button.
        EventBus.getDefault().register(this);
        showPrice();
    }

    public final void showPrice() {
        SkuDetails skuDetails = PlayBillingManager.Companion.getInstance().getRemoveAdSkuDetails();
        // With no details available yet, the button keeps its layout text until a type 16 message
        // arrives.
        if (skuDetails != null) {
            btRemoveAds.setText(skuDetails.getPrice());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_remove_ads;
    }

    @OnClick(R.id.bt_remove_ads)
    public void removeAds() {
        Analytics.logEvent(getContext(), "dialog_remove_ads_pay");
        // The purchase is started elsewhere; this dialog only announces the request on the bus and
        // closes.
        EventMessage message = new EventMessage(10);
        EventBus.getDefault().post(message);
        dismiss();
    }

    @OnClick(R.id.bt_cancel)
    public void cancel() {
        Analytics.logEvent(getContext(), "dialog_remove_ads_cancel");
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base cleanup so that no more bus messages reach showPrice after
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
