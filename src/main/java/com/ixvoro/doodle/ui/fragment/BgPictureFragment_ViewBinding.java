/*
 * Binds the picture fragment's required recycler view into its field and clears it on unbind,
 * which throws if called a second time.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class BgPictureFragment_ViewBinding implements Unbinder {
  public BgPictureFragment target;

  public BgPictureFragment_ViewBinding(BgPictureFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BgPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
