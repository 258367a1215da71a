/*
 * Wires the dialog's views to the fragment by looking up the month text view and putting
 * debouncing click listeners on the close and carry-on views, which call close and carryOn. unbind
 * clears the fragment's field and both listeners, and it may run only once.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class Vip2DialogFragment_ViewBinding implements Unbinder {
  public Vip2DialogFragment target;

  public View closeView;

  public View carryOnView;

  public Vip2DialogFragment_ViewBinding(final Vip2DialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvMonthTipDesc = Utils.findRequiredViewAsType(source, R.id.tv_month_tip_desc, "field 'tvMonthTipDesc'", TextView.class);
    // Required lookups fail when the id is absent from the inflated layout, so the layout must
    // contain all three ids.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_carry_on, "method 'carryOn'");
    carryOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carryOn();
      }
    });
  }

  @Override
  public void unbind() {
    Vip2DialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonthTipDesc = null;

    closeView.setOnClickListener(null);
    closeView = null;
    carryOnView.setOnClickListener(null);
    carryOnView = null;
  }
}
