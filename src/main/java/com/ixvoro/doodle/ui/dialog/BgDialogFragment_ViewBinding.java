/*
 * Binds the background dialog's TabLayout and ViewPager fields and routes the cancel text to
 * cancel through a debounced listener. unbind clears those fields and the listener, and it throws
 * if the bindings were already cleared.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.google.android.material.tabs.TabLayout;

public class BgDialogFragment_ViewBinding implements Unbinder {
    public BgDialogFragment target;

    public View viewCancel;

    public BgDialogFragment_ViewBinding(BgDialogFragment target, View source) {
        this.target = target;

        View view;
        // Both views must exist with these types, or binding fails with the given field
        // description.
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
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
        // The local copy lets the dialog's fields be nulled after the binding's own reference is
        // dropped.
        BgDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tableLayout = null;
        target.viewPager = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
