/*
 * Binds a ModelPopupWindow's recycler view, its 4-tile ad row and its four AdView tiles from a
 * source view, and sends taps on the tutorial icon to its tutorial method; unbind undoes both.
 * Every lookup is required, so a missing id fails at once with the quoted description.
 */
package com.ixvoro.doodle.ui.popup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.AdView;

public class ModelPopupWindow_ViewBinding implements Unbinder {
  public ModelPopupWindow target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  public View tutorialView;

  public ModelPopupWindow_ViewBinding(ModelPopupWindow target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llAd4 = Utils.findRequiredViewAsType(source, R.id.ll_ad_4, "field 'llAd4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tutorial, "method 'tutorial'");
    tutorialView = view;
    // The debouncing listener drops rapid repeat taps; it captures target, which is why unbind
    // detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tutorial();
      }
    });
    target.ad4Views = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.adView_4_1, "field 'ad4Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_4_2, "field 'ad4Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_4_3, "field 'ad4Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_4_4, "field 'ad4Views'", AdView.class));
  }

  @Override
  public void unbind() {
    ModelPopupWindow target = this.target;
    // A second unbind call is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llAd4 = null;
    target.ad4Views = null;

    tutorialView.setOnClickListener(null);
    tutorialView = null;
  }
}
