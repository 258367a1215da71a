/*
 * Ad tip dialog. The close icon logs a cancel event and dismisses. The ad and no buttons are
 * passed to the listener without dismissing.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;

import butterknife.OnClick;

import com.ixvoro.doodle.R;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;

public class AdsTipDialogFragment extends BaseDialogFragment {
    public static AdsTipDialogFragment newInstance() {
        return new AdsTipDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ads_tip;
    }

    @OnClick(R.id.iv_close)
    public void cancel() {
        Analytics.logEvent(getContext(), "dialog_ad_tip_cancel");
        this.dismiss();
    }

    @OnClick({R.id.ad_btn, R.id.btn_no})
    public void click(View view) {
        // Dismissing after these two buttons is left to the listener, which gets the clicked view
        // to tell them apart.
        if (listener != null) {
            listener.onDialogClick(this, view);
        }
    }
}
