/*
 * Binds MyPopupWindow's recycler view, both ad rows and both AdView arrays from a source view, and
 * sends a tap on any of the seven ad tiles to clickAd along with the tapped view. Each tile id is
 * looked up twice, once for its click listener and once for its array. Every lookup is required,
 * so the layout must hold all seven tiles even though the popup later hides one row. unbind clears
 * the target's fields and removes every listener.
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

public class MyPopupWindow_ViewBinding implements Unbinder {
  public MyPopupWindow target;

  /**
   * Each adViewNN field holds a tile only so that unbind can remove its listener later.
   */
  public View adView31;

  public View adView32;

  public View adView33;

  public View adView41;

  public View adView42;

  public View adView43;

  public View adView44;

  public MyPopupWindow_ViewBinding(MyPopupWindow target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llAd3 = Utils.findRequiredViewAsType(source, R.id.ll_ad_3, "field 'llAd3'", LinearLayout.class);
    target.llAd4 = Utils.findRequiredViewAsType(source, R.id.ll_ad_4, "field 'llAd4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.adView_3_1, "method 'clickAd'");
    adView31 = view;
    // The listener captures target and drops rapid repeat taps; castParam checks that the tapped
    // view is an AdView and names doClick and clickAd in the error if it is not.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.adView_3_2, "method 'clickAd'");
    adView32 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.adView_3_3, "method 'clickAd'");
    adView33 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    // The 4-series tiles share the same clickAd handler; the popup tells the rows apart only by
    // visibility, not by which listener fired.
    view = Utils.findRequiredView(source, R.id.adView_4_1, "method 'clickAd'");
    adView41 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.adView_4_2, "method 'clickAd'");
    adView42 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.adView_4_3, "method 'clickAd'");
    adView43 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.adView_4_4, "method 'clickAd'");
    adView44 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
      }
    });
    // Array order follows id order, which is the order in which bindAds hands ads to tiles.
    target.ad3Views = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.adView_3_1, "field 'ad3Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_3_2, "field 'ad3Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_3_3, "field 'ad3Views'", AdView.class));
    // The same four tiles that got listeners above go into ad4Views, so one tile is both filled
    // with an ad and clicked.
    target.ad4Views = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.adView_4_1, "field 'ad4Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_4_2, "field 'ad4Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_4_3, "field 'ad4Views'", AdView.class),
        Utils.findRequiredViewAsType(source, R.id.adView_4_4, "field 'ad4Views'", AdView.class));
  }

  @Override
  public void unbind() {
    MyPopupWindow target = this.target;
    // Throws on a second call; the local copy lets the target's fields be cleared after
    // this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llAd3 = null;
    target.llAd4 = null;
    target.ad3Views = null;
    target.ad4Views = null;

    // Removing each listener drops the target reference that the tile's listener captured.
    adView31.setOnClickListener(null);
    adView31 = null;
    adView32.setOnClickListener(null);
    adView32 = null;
    adView33.setOnClickListener(null);
    adView33 = null;
    adView41.setOnClickListener(null);
    adView41 = null;
    adView42.setOnClickListener(null);
    adView42 = null;
    adView43.setOnClickListener(null);
    adView43 = null;
    adView44.setOnClickListener(null);
    adView44 = null;
  }
}
