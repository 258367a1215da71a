/*
 * Connects RemoveAdsDialogFragment's layout to its btRemoveAds field and to its removeAds and
 * cancel methods through debounced click listeners. The two buttons are kept so unbind can remove
 * their listeners. unbind also clears btRemoveAds and throws if called a second time.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class RemoveAdsDialogFragment_ViewBinding implements Unbinder {
  public RemoveAdsDialogFragment target;

  public View view2;

  public View view3;

  public RemoveAdsDialogFragment_ViewBinding(final RemoveAdsDialogFragment target, View source) {
    this.target = target;

    View view;
    // One lookup provides both the btRemoveAds field and the removeAds listener; a missing id
    // throws with this description.
    view = Utils.findRequiredView(source, R.id.bt_remove_ads, "field 'btRemoveAds' and method 'removeAds'");
    // castView throws if the view is not a Button.
    target.btRemoveAds = Utils.castView(view, R.id.bt_remove_ads, "field 'btRemoveAds'", Button.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAds();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancel'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    RemoveAdsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check instead of on the nulled
    // views.
    this.target = null;

    // After this the fragment's showPrice must not run, since btRemoveAds is null.
    target.btRemoveAds = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
