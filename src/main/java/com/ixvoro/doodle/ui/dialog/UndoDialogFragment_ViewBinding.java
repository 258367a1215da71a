/*
 * Connects UndoDialogFragment's layout to its tvMonthTipDesc field. Debounced listeners call the
 * cancel, free and upgradeVip methods. The three clickable views are kept so unbind can remove
 * their listeners. unbind also clears the fragment's text field and throws if called twice.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class UndoDialogFragment_ViewBinding implements Unbinder {
  public UndoDialogFragment target;

  public View view2;

  public View view3;

  public View view4;

  public UndoDialogFragment_ViewBinding(final UndoDialogFragment target, View source) {
    this.target = target;

    View view;
    // tvMonthTipDesc must be set here before the fragment's initView calls showPrice, which writes
    // into it.
    target.tvMonthTipDesc = Utils.findRequiredViewAsType(source, R.id.tv_month_tip_desc, "field 'tvMonthTipDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Debouncing keeps a fast double tap on tv_free from requesting two rewarded ads.
    view = Utils.findRequiredView(source, R.id.tv_free, "method 'free'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.free();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade_vip, "method 'upgradeVip'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeVip();
      }
    });
  }

  @Override
  public void unbind() {
    UndoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check rather than on the views
    // nulled below.
    this.target = null;

    // After this, a type 16 message reaching showPrice would find tvMonthTipDesc null.
    target.tvMonthTipDesc = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
