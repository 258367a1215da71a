/*
 * Connects DeleteDialogFragment's layout to its rlAd, ivImageAd and tvText fields. It routes the
 * ad image to clickAd and the keep, delete and cancel buttons to click through debounced
 * listeners. Each view with a listener is kept so unbind can remove it. unbind clears the
 * fragment's fields and the listeners, and throws if called twice.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class DeleteDialogFragment_ViewBinding implements Unbinder {
  public DeleteDialogFragment target;

  public View adView;

  public View view2;

  public View view3;

  public View view4;

  public DeleteDialogFragment_ViewBinding(final DeleteDialogFragment target, View source) {
    this.target = target;

    View view;
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    // The ad image lookup serves both the ivImageAd field and the clickAd listener; a missing id
    // throws with this description.
    view = Utils.findRequiredView(source, R.id.iv_image_ad, "field 'ivImageAd' and method 'clickAd'");
    target.ivImageAd = Utils.castView(view, R.id.iv_image_ad, "field 'ivImageAd'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd();
      }
    });
    // tvText must be set here before the fragment's initView writes the prompt into it.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // The keep, delete and cancel buttons all call the same click method; the fragment tells them
    // apart by the view passed in.
    view2 = Utils.findRequiredView(source, R.id.bt_keep, "method 'click'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.bt_delete, "method 'click'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.bt_cancel, "method 'click'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeleteDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check rather than on the nulled
    // view fields below.
    this.target = null;

    target.rlAd = null;
    target.ivImageAd = null;
    // Dropping the fragment's view fields lets the views be released once the binding is undone.
    target.tvText = null;

    adView.setOnClickListener(null);
    adView = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
