/*
 * Binds a TutorialFloatingView's three view fields and three click handlers to views found under a
 * source view, and undoes this in unbind. The constructor looks up each id with the required
 * lookups and routes clicks on the background button, close and zoom views to bg, close and zoom.
 * It keeps each clicked view so unbind can remove its listener after clearing the target's fields.
 */
package com.ixvoro.doodle.weights;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.jiang.android.pbutton.CProgressButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class TutorialFloatingView_ViewBinding implements Unbinder {
  public TutorialFloatingView target;

  /**
   * Kept only so unbind can remove the click listeners set below.
   */
  public View viewProgressButton;

  public View viewClose;

  public View viewZoom;

  public TutorialFloatingView_ViewBinding(final TutorialFloatingView target, View source) {
    this.target = target;

    View view;
    target.youtubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubePlayerView, "field 'youtubePlayerView'", YouTubePlayerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    // cpb_bg is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.cpb_bg, "field 'cProgressButton' and method 'bg'");
    target.cProgressButton = Utils.castView(view, R.id.cpb_bg, "field 'cProgressButton'", CProgressButton.class);
    viewProgressButton = view;
    // The debouncing listener filters rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bg();
      }
    });
    view = Utils.findRequiredView(source, R.id.sim_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.sim_zoom, "method 'zoom'");
    viewZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zoom();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialFloatingView target = this.target;
    // Because target is set to null right after, a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youtubePlayerView = null;
    target.rlContent = null;
    target.cProgressButton = null;

    viewProgressButton.setOnClickListener(null);
    viewProgressButton = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewZoom.setOnClickListener(null);
    viewZoom = null;
  }
}
