/*
 * Binds InternalAdActivity's annotated view fields from a source view and routes clicks on btClose
 * and btInstall to onClose and onInstall through debouncing listeners. The constructor fills the
 * views in. unbind reverses that once and throws if it is called again.
 */
package com.ixvoro.doodle.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class InternalAdActivity_ViewBinding implements Unbinder {
  public InternalAdActivity target;

  public View btCloseView;

  public View installView;

  /**
   * Each findRequired lookup throws if the id is absent or the view has the wrong type, so the
   * layout must contain all five bound ids plus btInstall.
   */
  public InternalAdActivity_ViewBinding(final InternalAdActivity target, View source) {
    this.target = target;

    View view;
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    // btClose is both a field and a click target, so the raw view is kept in btCloseView to detach
    // its listener later.
    view = Utils.findRequiredView(source, R.id.btClose, "field 'btClose' and method 'onClose'");
    target.btClose = Utils.castView(view, R.id.btClose, "field 'btClose'", Button.class);
    btCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // btInstall has no field on the activity, so installView is the only reference through which
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btInstall, "method 'onInstall'");
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstall();
      }
    });
  }

  @Override
  public void unbind() {
    InternalAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimer = null;
    target.btClose = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;

    btCloseView.setOnClickListener(null);
    btCloseView = null;
    installView.setOnClickListener(null);
    installView = null;
  }
}
