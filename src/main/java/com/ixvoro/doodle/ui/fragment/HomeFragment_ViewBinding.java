/*
 * Binds a HomeFragment to its layout. The constructor fills tmpView, btAd and the four-slot
 * galleryThumViews array. It also attaches debounced click listeners for the ad, doodle, gallery,
 * vip and tutorial buttons and for the four thumbnail slots. Every clicked view is kept in this
 * object's fields so unbind can detach its listener, since only btAd is also stored on the
 * fragment. unbind must be called exactly once; a second call throws.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.GalleryThumView;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    public View viewAd;

    public View viewDoodle;

    public View viewGallery;

    public View viewVip;

    public View viewTutorial;

    /**
     * The four thumbnail views, held here only so unbind can clear their listeners.
     */
    public View viewThum1;

    public View viewThum2;

    public View viewThum3;

    public View viewThum4;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the quoted description when the id is
        // absent, so binding fails at once on a layout without it.
        target.tmpView = Utils.findRequiredView(source, R.id.tmpView, "field 'tmpView'");
        view = Utils.findRequiredView(source, R.id.btAd, "field 'btAd' and method 'ad'");
        target.btAd = Utils.castView(view, R.id.btAd, "field 'btAd'", Button.class);
        viewAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ad();
            }
        });
        // Method-only binding: the button gets a listener but no fragment field.
        view = Utils.findRequiredView(source, R.id.btDoodle, "method 'doodle'");
        viewDoodle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doodle();
            }
        });
        view = Utils.findRequiredView(source, R.id.btGallery, "method 'gallery'");
        viewGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gallery();
            }
        });
        view = Utils.findRequiredView(source, R.id.btVip, "method 'vip'");
        viewVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.vip();
            }
        });
        view = Utils.findRequiredView(source, R.id.btTutorial, "method 'tutorial'");
        viewTutorial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tutorial();
            }
        });
        // All four thumbnails share clickThum, which tells them apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.gallery_thum1, "method 'clickThum'");
        viewThum1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view v so clickThum can read its id.
                target.clickThum(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_thum2, "method 'clickThum'");
        viewThum2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickThum(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_thum3, "method 'clickThum'");
        viewThum3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickThum(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_thum4, "method 'clickThum'");
        viewThum4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickThum(v);
            }
        });
        // Each slot is looked up a second time as a GalleryThumView. Required lookups throw when a
        // view is missing, so nothing is filtered out and the array always holds four views in
        // thum1 to thum4 order.
        target.galleryThumViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.gallery_thum1, "field 'galleryThumViews'", GalleryThumView.class),
                Utils.findRequiredViewAsType(source, R.id.gallery_thum2, "field 'galleryThumViews'", GalleryThumView.class),
                Utils.findRequiredViewAsType(source, R.id.gallery_thum3, "field 'galleryThumViews'", GalleryThumView.class),
                Utils.findRequiredViewAsType(source, R.id.gallery_thum4, "field 'galleryThumViews'", GalleryThumView.class));
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // target serves as the bound flag, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tmpView = null;
        target.btAd = null;
        // Only the array reference is dropped; its views are the same objects whose listeners are
        // cleared below.
        target.galleryThumViews = null;

        // Clearing each listener removes the anonymous class's hold on the fragment.
        viewAd.setOnClickListener(null);
        viewAd = null;
        viewDoodle.setOnClickListener(null);
        viewDoodle = null;
        viewGallery.setOnClickListener(null);
        viewGallery = null;
        viewVip.setOnClickListener(null);
        viewVip = null;
        viewTutorial.setOnClickListener(null);
        viewTutorial = null;
        viewThum1.setOnClickListener(null);
        viewThum1 = null;
        viewThum2.setOnClickListener(null);
        viewThum2 = null;
        viewThum3.setOnClickListener(null);
        viewThum3 = null;
        viewThum4.setOnClickListener(null);
        viewThum4 = null;
    }
}
