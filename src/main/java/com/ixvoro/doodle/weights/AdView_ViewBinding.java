/*
 * Binds the image and label fields of an AdView from a source view, failing if either id is
 * missing, and clears them again on unbind, which throws if called twice.
 */
package com.ixvoro.doodle.weights;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class AdView_ViewBinding implements Unbinder {
  public AdView target;

  public AdView_ViewBinding(AdView target, View source) {
    this.target = target;

    target.ivImageBg = Utils.findRequiredViewAsType(source, R.id.iv_image_bg, "field 'ivImageBg'", RoundImageView.class);
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
  }

  @Override
  public void unbind() {
    AdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageBg = null;
    target.tvAd = null;
  }
}
