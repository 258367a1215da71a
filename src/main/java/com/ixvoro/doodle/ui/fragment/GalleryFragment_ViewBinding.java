/*
 * Binds a GalleryFragment to its layout. The constructor fills the fragment's recyclerView,
 * tvEmpty, tmpView, viewPager, rlContext and btChange fields and attaches debounced click
 * listeners that call change, home and add. btHome and btAdd only get listeners and are kept in
 * this object's fields, not the fragment's. unbind reverses both steps once; a second call throws.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    public GalleryFragment target;

    public View viewChange;

    public View viewHome;

    public View viewAdd;

    public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException with the quoted description if the id is
        // missing or the view has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.tmpView = Utils.findRequiredView(source, R.id.tmpView, "field 'tmpView'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.rlContext = Utils.findRequiredViewAsType(source, R.id.rlContext, "field 'rlContext'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btChange, "field 'btChange' and method 'change'");
        target.btChange = Utils.castView(view, R.id.btChange, "field 'btChange'", Button.class);
        viewChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.change();
            }
        });
        // The fragment has no field for btHome; the view is held only in viewHome so its listener
        // can be removed later.
        view = Utils.findRequiredView(source, R.id.btHome, "method 'home'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.home();
            }
        });
        view = Utils.findRequiredView(source, R.id.btAdd, "method 'add'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add();
            }
        });
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // target doubles as the bound flag, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvEmpty = null;
        target.tmpView = null;
        target.viewPager = null;
        target.rlContext = null;
        target.btChange = null;

        // Clearing each listener drops the anonymous class's reference to the fragment.
        viewChange.setOnClickListener(null);
        viewChange = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
