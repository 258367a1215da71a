/*
 * Connects ShareDialogFragment's three social rows and its other and cancel buttons to the
 * fragment's single click method through debounced listeners. The rows are also stored as
 * rlFacebook, rlIns and rlTwitter, so the fragment can hide them. Each view with a listener is
 * kept here so unbind can remove it. unbind clears both the fragment's fields and the listeners,
 * and throws if called twice.
 */
package com.ixvoro.doodle.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  public ShareDialogFragment target;

  /**
   * Hold the same views as the fragment's rlFacebook, rlIns and rlTwitter fields, so unbind can
   * still reach them after those fields are nulled.
   */
  public View facebookView;

  public View instagramView;

  public View twitterView;

  public View view4;

  public View view5;

  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each row lookup serves both a field and the click listener; a missing id throws with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.rl_facebook, "field 'rlFacebook' and method 'click'");
    // castView throws if the row is not a RelativeLayout.
    target.rlFacebook = Utils.castView(view, R.id.rl_facebook, "field 'rlFacebook'", RelativeLayout.class);
    facebookView = view;
    // All five listeners pass the tapped view to the same click method, which forwards it so the
    // caller can match its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ins, "field 'rlIns' and method 'click'");
    target.rlIns = Utils.castView(view, R.id.rl_ins, "field 'rlIns'", RelativeLayout.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_twitter, "field 'rlTwitter' and method 'click'");
    target.rlTwitter = Utils.castView(view, R.id.rl_twitter, "field 'rlTwitter'", RelativeLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The other and cancel buttons are bound only for clicks, since the fragment keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.button_other, "method 'click'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'click'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above, before any nulled
    // view is touched.
    this.target = null;

    target.rlFacebook = null;
    target.rlIns = null;
    target.rlTwitter = null;

    // Listeners are removed through the binding's own fields, because the fragment's row fields
    // were already nulled above.
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
