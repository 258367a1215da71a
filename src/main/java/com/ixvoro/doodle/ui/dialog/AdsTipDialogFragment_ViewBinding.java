/*
 * Wires the ad tip dialog's views to its methods. The constructor finds the close icon, the ad
 * button and the no button in the inflated layout. It attaches debounced click listeners that call
 * cancel or click. unbind detaches all three listeners and drops the references, and it may run
 * once: a second call throws.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class AdsTipDialogFragment_ViewBinding implements Unbinder {
    public AdsTipDialogFragment target;

    public View viewClose;

    public View viewAdBtn;

    public View viewBtnNo;

    public AdsTipDialogFragment_ViewBinding(AdsTipDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout. The string names the bound
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'cancel'");
        viewClose = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so rapid taps do not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_btn, "method 'click'");
        viewAdBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_no, "method 'click'");
        viewBtnNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops these views from holding the dialog through their
        // callbacks.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewAdBtn.setOnClickListener(null);
        viewAdBtn = null;
        viewBtnNo.setOnClickListener(null);
        viewBtnNo = null;
    }
}
