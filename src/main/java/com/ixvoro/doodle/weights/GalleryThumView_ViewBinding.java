/*
 * Binds GalleryThumView's three fields to views found by id in the source layout;
 * findRequiredViewAsType throws when a view is missing or of the wrong type. unbind nulls the
 * fields and throws on a second call, because the first call clears the target.
 */
package com.ixvoro.doodle.weights;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class GalleryThumView_ViewBinding implements Unbinder {
  public GalleryThumView target;

  public GalleryThumView_ViewBinding(GalleryThumView target, View source) {
    this.target = target;

    target.ivImageBg = Utils.findRequiredViewAsType(source, R.id.iv_image_bg, "field 'ivImageBg'", RoundImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundImageView.class);
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryThumView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageBg = null;
    target.ivImage = null;
    target.tvAd = null;
  }
}
