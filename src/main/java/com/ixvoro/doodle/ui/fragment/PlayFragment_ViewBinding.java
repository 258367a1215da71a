/*
 * Connects PlayFragment to its inflated layout. The constructor looks up each view by id, stores
 * the typed views in the fragment's fields, and attaches click listeners that call the fragment's
 * handler methods. The View fields hold every clicked view so unbind can detach its listener.
 * unbind nulls the fragment's fields and removes each listener, and it can run once per binding.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.DoodlePlayView;

public class PlayFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  public PlayFragment target;

  /**
   * Each of these is kept only so unbind can remove its listener. For create, back, share, delete,
   * edit and save, this binding holds the only reference to the view.
   */
  public View viewPlayToggle;

  public View viewPlaySpeed;

  public View viewPlayHide;

  public View viewCreate;

  public View viewPlayBack;

  public View viewPlayShare;

  public View viewPlayDelete;

  public View viewPlayEdit;

  public View viewPlaySave;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing or the view has the
   * wrong type. Their message string names the field or method involved. Clicks go through
   * DebouncingOnClickListener, which ignores a repeat click that arrives before it re-enables.
   */
  public PlayFragment_ViewBinding(final PlayFragment target, View source) {
    this.target = target;

    View view;
    target.doodlePlayView = Utils.findRequiredViewAsType(source, R.id.dpv_play, "field 'doodlePlayView'", DoodlePlayView.class);
    target.playTool = Utils.findRequiredViewAsType(source, R.id.ll_play_tool, "field 'playTool'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, cast into the field, and
    // given the listener on that same instance.
    view = Utils.findRequiredView(source, R.id.bt_play_toggle, "field 'btPlayToggle' and method 'playToggle'");
    target.btPlayToggle = Utils.castView(view, R.id.bt_play_toggle, "field 'btPlayToggle'", Button.class);
    viewPlayToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_speed, "field 'tvPlaySpeed' and method 'playSpeed'");
    target.tvPlaySpeed = Utils.castView(view, R.id.tv_play_speed, "field 'tvPlaySpeed'", TextView.class);
    viewPlaySpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSpeed();
      }
    });
    target.rlPlayTitle = Utils.findRequiredViewAsType(source, R.id.rl_play_title, "field 'rlPlayTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_play_hide, "field 'btHide' and method 'playHide'");
    target.btHide = Utils.castView(view, R.id.bt_play_hide, "field 'btHide'", Button.class);
    viewPlayHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playHide();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_play, "field 'progressBar'", ProgressBar.class);
    // tmpView is bound as a plain View, so no type check or cast is applied.
    target.tmpView = Utils.findRequiredView(source, R.id.view_tmp_onlyid, "field 'tmpView'");
    view = Utils.findRequiredView(source, R.id.bt_play_create, "method 'create'");
    viewCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'playBack'");
    viewPlayBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_play_share, "method 'playShare'");
    viewPlayShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_play_delete, "method 'playDelete'");
    viewPlayDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_play_edit, "method 'playEdit'");
    viewPlayEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_play_save, "method 'playSave'");
    viewPlaySave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSave();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because the first call cleared target.
   */
  @Override
  public void unbind() {
    PlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from reaching views that are no longer in use after
    // unbinding.
    target.doodlePlayView = null;
    target.playTool = null;
    target.btPlayToggle = null;
    target.tvPlaySpeed = null;
    target.rlPlayTitle = null;
    target.btHide = null;
    target.progressBar = null;
    target.tmpView = null;

    // Listeners are removed so these views no longer call into the fragment once it is unbound.
    viewPlayToggle.setOnClickListener(null);
    viewPlayToggle = null;
    viewPlaySpeed.setOnClickListener(null);
    viewPlaySpeed = null;
    viewPlayHide.setOnClickListener(null);
    viewPlayHide = null;
    viewCreate.setOnClickListener(null);
    viewCreate = null;
    viewPlayBack.setOnClickListener(null);
    viewPlayBack = null;
    viewPlayShare.setOnClickListener(null);
    viewPlayShare = null;
    viewPlayDelete.setOnClickListener(null);
    viewPlayDelete = null;
    viewPlayEdit.setOnClickListener(null);
    viewPlayEdit = null;
    viewPlaySave.setOnClickListener(null);
    viewPlaySave = null;
  }
}
