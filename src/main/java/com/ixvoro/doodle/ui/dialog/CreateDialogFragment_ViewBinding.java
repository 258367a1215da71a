/*
 * Connects CreateDialogFragment's layout to its fields and click methods. The constructor looks up
 * each view in source and stores rlAd and ivImageAd on the fragment. It attaches debounced
 * listeners that call clickAd for the ad image and click for the three buttons. Views that carry
 * listeners are kept in fields so unbind can detach them later. unbind also clears the fragment's
 * view fields and may be called only once.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class CreateDialogFragment_ViewBinding implements Unbinder {
  public CreateDialogFragment target;

  public View adView;

  public View view2;

  public View view3;

  public View view4;

  public CreateDialogFragment_ViewBinding(final CreateDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a RelativeLayout; the
    // quoted text names the field in that error.
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    // One lookup serves both the ivImageAd field and the clickAd listener, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.iv_image_ad, "field 'ivImageAd' and method 'clickAd'");
    target.ivImageAd = Utils.castView(view, R.id.iv_image_ad, "field 'ivImageAd'", ImageView.class);
    adView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a fast double tap runs clickAd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.bt_sign_in, "method 'click'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.bt_watch_ad, "method 'click'");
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
    CreateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind fails at the check above instead
    // of calling setOnClickListener on views already set to null.
    this.target = null;

    target.rlAd = null;
    target.ivImageAd = null;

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
