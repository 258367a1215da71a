/*
 * Connects a ColorPickerPopup to its inflated content view. The picker and the eight swatches are
 * looked up as required views. Each of the four ad slot views gets a click listener that forwards
 * to clickAd and is also gathered into the ad4Views array. unbind clears the popup's fields and
 * removes the four listeners, and it can run only once.
 */
package com.ixvoro.doodle.ui.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.AdView;
import com.ixvoro.doodle.weights.CircleImageView;
import com.ixvoro.doodle.weights.ColorPickerView;

public class ColorPickerPopup_ViewBinding implements Unbinder {
    public ColorPickerPopup target;

    public View viewAd1;
    public View viewAd2;
    public View viewAd3;
    public View viewAd4;

    /**
     * Each required lookup throws when its id is missing from the layout, so a layout lacking any
     * of these views fails at binding time rather than later.
     */
    public ColorPickerPopup_ViewBinding(final ColorPickerPopup target, View source) {
        this.target = target;

        View view;
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
        view = Utils.findRequiredView(source, R.id.ad_slot_1_iv, "method 'clickAd'");
        viewAd1 = view;
        // Suppresses rapid repeated clicks, so a fast double tap on an ad slot reaches clickAd
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is an AdView before passing it on; the
                // same view object also ends up in ad4Views below.
                target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_slot_2_iv, "method 'clickAd'");
        viewAd2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_slot_3_iv, "method 'clickAd'");
        viewAd3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_slot_4_iv, "method 'clickAd'");
        viewAd4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAd(Utils.castParam(p0, "doClick", 0, "clickAd", 0, AdView.class));
            }
        });
        // The list keeps id order, selector_0 through selector_7. initView relies on this order
        // when it assigns fixed colors to indices 0 to 3 and the passed colors to index 4 onward.
        target.selectorViews = Utils.listFilteringNull(new CircleImageView[]{
                Utils.findRequiredViewAsType(source, R.id.id_selector_0, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_1, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_2, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_3, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_4, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_5, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_6, "field 'selectorViews'", CircleImageView.class),
                Utils.findRequiredViewAsType(source, R.id.id_selector_7, "field 'selectorViews'", CircleImageView.class)});
        // These are the same views as viewAd1 to viewAd4, ordered slot 1 to slot 4, so index i in
        // setAdData maps to slot i+1.
        target.ad4Views = Utils.arrayFilteringNull(new AdView[]{Utils.findRequiredViewAsType(source, R.id.ad_slot_1_iv, "field 'ad4Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad_slot_2_iv, "field 'ad4Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad_slot_3_iv, "field 'ad4Views'", AdView.class), Utils.findRequiredViewAsType(source, R.id.ad_slot_4_iv, "field 'ad4Views'", AdView.class)});
    }

    @Override
    public void unbind() {
        ColorPickerPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail the null check above instead of
        // touching released views.
        this.target = null;

        target.colorPickerView = null;
        target.selectorViews = null;
        target.ad4Views = null;

        viewAd1.setOnClickListener(null);
        viewAd1 = null;
        viewAd2.setOnClickListener(null);
        viewAd2 = null;
        viewAd3.setOnClickListener(null);
        viewAd3 = null;
        viewAd4.setOnClickListener(null);
        viewAd4 = null;
    }
}
