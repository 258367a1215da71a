/*
 * Connects RateDialogFragment's three buttons to its feedback, rate and cancel methods through
 * debounced click listeners. No view is stored on the fragment itself; each button is kept here
 * only so unbind can remove its listener. unbind throws if the bindings were already cleared.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class RateDialogFragment_ViewBinding implements Unbinder {
  public RateDialogFragment target;

  public View view2;

  public View view3;

  public View view4;

  public RateDialogFragment_ViewBinding(final RateDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if bt_feedback is missing from the layout; the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.bt_feedback, "method 'feedback'");
    // The shared local view is reassigned for each button, so each one is copied into its own
    // field before the next lookup.
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_rate, "method 'rate'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second call stops at the check above.
    target = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
