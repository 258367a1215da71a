/*
 * Connects the choose dialog's layout to its code. The picture and video buttons are assigned to
 * btPic and btVideo and also routed to click. The cancel text is routed to cancel. Each goes
 * through a debounced listener. The clicked views are kept so unbind can detach the listeners.
 * unbind also nulls the dialog's button fields and throws if it runs a second time.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class ChooseDialogFragment_ViewBinding implements Unbinder {
    public ChooseDialogFragment target;

    public View viewBtPic;

    public View viewBtVideo;

    public View viewCancel;

    public ChooseDialogFragment_ViewBinding(ChooseDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each button is looked up once and serves as both a field and a click source, so the same
        // view is cast and stored.
        view = Utils.findRequiredView(source, R.id.bt_pic, "field 'btPic' and method 'click'");
        // castView throws if the view with this id is not a Button.
        target.btPic = Utils.castView(view, R.id.bt_pic, "field 'btPic'", Button.class);
        viewBtPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_video, "field 'btVideo' and method 'click'");
        target.btVideo = Utils.castView(view, R.id.bt_video, "field 'btVideo'", Button.class);
        viewBtVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Cancel has no field in the dialog, only a method.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied before clearing so the button fields below can still be reset.
        ChooseDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btPic = null;
        target.btVideo = null;

        // Removing each listener drops the stored view's link back to the dialog before the
        // reference itself is nulled.
        viewBtPic.setOnClickListener(null);
        viewBtPic = null;
        viewBtVideo.setOnClickListener(null);
        viewBtVideo = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
