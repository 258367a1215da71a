/*
 * Wires a DoodleFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches debounced click listeners that call the
 * fragment's home, create, undo, redo and complete methods. The five clicked views are also kept
 * in this object's own fields so that unbind can detach their listeners later. The constructor
 * runs once after the layout exists, and unbind runs once when the views go away; a second unbind
 * throws.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.DoodleView;
import com.ixvoro.doodle.weights.DragScaleView;
import com.ixvoro.doodle.weights.NavigationView;

public class DoodleFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    public DoodleFragment target;

    /**
     * Kept only so unbind can remove the home button's listener; the same holds for the other view
     * fields below.
     */
    public View viewHome;

    public View viewCreate;

    public View viewUndo;

    public View viewRedo;

    public View viewComplete;

    public DoodleFragment_ViewBinding(final DoodleFragment target, View source) {
        this.target = target;

        // Reused scratch reference: each clickable view is looked up once, cast into the
        // fragment's field, remembered in its own field here, then given its listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent from the layout or the view has the wrong type, so a layout edit that drops an
        // id fails at bind time rather than on first use.
        target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView.class);
        target.llToolBar = Utils.findRequiredViewAsType(source, R.id.llToolBar, "field 'llToolBar'", LinearLayout.class);
        target.llAiTest = Utils.findRequiredViewAsType(source, R.id.llAiTest, "field 'llAiTest'", LinearLayout.class);
        // The ivAiImage field is filled from the imageView1 id, so renaming either the field or
        // the id must keep the two in step.
        target.ivAiImage = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'ivAiImage'", ImageView.class);
        target.dragScaleView = Utils.findRequiredViewAsType(source, R.id.dragScaleView, "field 'dragScaleView'", DragScaleView.class);
        target.rlDrag = Utils.findRequiredViewAsType(source, R.id.rlDrag, "field 'rlDrag'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
        view = Utils.findRequiredView(source, R.id.btHome, "field 'btHome' and method 'home'");
        target.btHome = Utils.castView(view, R.id.btHome, "field 'btHome'", ImageButton.class);
        viewHome = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been reset on the main thread, so a fast double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.home();
            }
        });
        view = Utils.findRequiredView(source, R.id.btCreate, "field 'btCreate' and method 'create'");
        target.btCreate = Utils.castView(view, R.id.btCreate, "field 'btCreate'", ImageButton.class);
        viewCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.create();
            }
        });
        view = Utils.findRequiredView(source, R.id.btUndo, "field 'btUndo' and method 'undo'");
        target.btUndo = Utils.castView(view, R.id.btUndo, "field 'btUndo'", ImageButton.class);
        viewUndo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.undo();
            }
        });
        view = Utils.findRequiredView(source, R.id.btRedo, "field 'btRedo' and method 'redo'");
        target.btRedo = Utils.castView(view, R.id.btRedo, "field 'btRedo'", ImageButton.class);
        viewRedo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.redo();
            }
        });
        view = Utils.findRequiredView(source, R.id.btComplete, "field 'btComplete' and method 'complete'");
        target.btComplete = Utils.castView(view, R.id.btComplete, "field 'btComplete'", ImageButton.class);
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
        // tmpView is found as a plain View with no cast, so any view type under this id is
        // accepted.
        target.tmpView = Utils.findRequiredView(source, R.id.tmpView, "field 'tmpView'");
        target.rlTutorial = Utils.findRequiredViewAsType(source, R.id.rlTutorial, "field 'rlTutorial'", RelativeLayout.class);
    }

    /**
     * Releases the bindings: nulls every view field the constructor set on the fragment and clears
     * the five click listeners, whose anonymous classes hold the fragment.
     */
    @Override
    public void unbind() {
        DoodleFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.doodleView = null;
        target.llToolBar = null;
        target.llAiTest = null;
        target.ivAiImage = null;
        target.dragScaleView = null;
        target.rlDrag = null;
        target.recyclerView = null;
        target.navigationView = null;
        target.btHome = null;
        target.btCreate = null;
        target.btUndo = null;
        target.btRedo = null;
        target.btComplete = null;
        target.tmpView = null;
        target.rlTutorial = null;

        // Removing the listener breaks the view-to-fragment reference held by the anonymous
        // listener before the field is dropped.
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewCreate.setOnClickListener(null);
        viewCreate = null;
        viewUndo.setOnClickListener(null);
        viewUndo = null;
        viewRedo.setOnClickListener(null);
        viewRedo = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
    }
}
