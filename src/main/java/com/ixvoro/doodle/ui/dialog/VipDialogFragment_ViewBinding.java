/*
 * Binds the subscription dialog by storing the week and month buttons in the fragment's fields and
 * attaching debouncing click listeners to the week, month, cancel and restore-purchase views. Each
 * listener calls the fragment method of the same name. The four views are kept so that unbind can
 * remove their listeners, and unbind also nulls the fragment's button fields and may run only
 * once.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class VipDialogFragment_ViewBinding implements Unbinder {
  public VipDialogFragment target;

  public View weekView;

  public View monthView;

  public View cancelView;

  public View restorePurchaseView;

  public VipDialogFragment_ViewBinding(final VipDialogFragment target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click listener, and castView checks that
    // the view is a Button before it is stored.
    view = Utils.findRequiredView(source, R.id.bt_week, "field 'btWeek' and method 'week'");
    target.btWeek = Utils.castView(view, R.id.bt_week, "field 'btWeek'", Button.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_month, "field 'btMonth' and method 'month'");
    target.btMonth = Utils.castView(view, R.id.bt_month, "field 'btMonth'", Button.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.month();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_purchase, "method 'restorePurchase'");
    restorePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePurchase();
      }
    });
  }

  @Override
  public void unbind() {
    VipDialogFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btWeek = null;
    target.btMonth = null;

    weekView.setOnClickListener(null);
    weekView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    restorePurchaseView.setOnClickListener(null);
    restorePurchaseView = null;
  }
}
