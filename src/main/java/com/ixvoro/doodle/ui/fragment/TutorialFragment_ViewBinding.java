/*
 * Wires a TutorialFragment to its inflated layout by looking up the four required views into the
 * fragment's fields and routing clicks on the empty view and the back icon to empty() and back().
 * unbind reverses this once, clearing the fields and both listeners; a second call throws
 * IllegalStateException.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class TutorialFragment_ViewBinding implements Unbinder {
    public TutorialFragment target;

    public View viewEmpty;
    public View viewBack;

    public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sfl_tutorial, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'empty'");
        target.llEmpty = Utils.castView(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        viewEmpty = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap reaches
        // empty() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.empty();
            }
        });
        target.tmpView = Utils.findRequiredView(source, R.id.tmpView, "field 'tmpView'");
        // The back icon has no field in the fragment; only its click is bound, and the view is
        // kept in viewBack so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        TutorialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail the null check above.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.llEmpty = null;
        target.tmpView = null;

        viewEmpty.setOnClickListener(null);
        viewEmpty = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
