/*
 * Binds the back dialog's layout. It assigns rlAd and ivImageAd into the dialog. It attaches
 * debounced listeners that route the ad image to clickAd and the save-exit, cancel-continue and
 * close views to click. It keeps each clicked view so unbind can remove its listener. unbind also
 * clears the dialog's fields, and it throws if called twice.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class BackDialogFragment_ViewBinding implements Unbinder {
    public BackDialogFragment target;

    public View viewImageAd;

    public View viewSaveExit;

    public View viewCancelContinue;

    public View viewClose;

    public BackDialogFragment_ViewBinding(BackDialogFragment target, View source) {
        this.target = target;

        View view;
        // The ad container is only a field, so it gets no listener.
        target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
        // ivImageAd is both a field and a click target, so the view is found once, cast to
        // ImageView and kept in viewImageAd.
        view = Utils.findRequiredView(source, R.id.iv_image_ad, "field 'ivImageAd' and method 'clickAd'");
        // castView fails with the given description when the view is not an ImageView.
        target.ivImageAd = Utils.castView(view, R.id.iv_image_ad, "field 'ivImageAd'", ImageView.class);
        viewImageAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAd();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save_exit, "method 'click'");
        viewSaveExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_continue, "method 'click'");
        viewCancelContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the dialog's view fields
        // can still be nulled below.
        BackDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the dialog holds no views once it is unbound.
        target.rlAd = null;
        target.ivImageAd = null;

        // Each stored view loses its listener, which would otherwise keep a reference to this
        // binding and to the dialog.
        viewImageAd.setOnClickListener(null);
        viewImageAd = null;
        viewSaveExit.setOnClickListener(null);
        viewSaveExit = null;
        viewCancelContinue.setOnClickListener(null);
        viewCancelContinue = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
