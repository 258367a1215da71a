/*
 * Popup for choosing a color, built from eight swatches and a color picker view whose center color
 * is the result, with up to four ad slots filled asynchronously. Tapping a swatch selects it and
 * copies its color to the picker center. Changing the picker clears swatch selection, and a color
 * selected in the picker dismisses the popup. The constructor binds and fills the views before
 * measuring them, because the measured size drives the placement in showAtAnchor.
 */
package com.ixvoro.doodle.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.AdView;
import com.ixvoro.doodle.weights.CircleImageView;
import com.ixvoro.doodle.weights.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdClickHandler;
import unnamed.AdLoadCallback;
import unnamed.AdLoader;

public class ColorPickerPopup extends PopupWindow implements ColorPickerView.OnColorChangedListener, View.OnClickListener {

    @BindView(R.id.colorPickerView) public ColorPickerView colorPickerView;
    @BindViews({R.id.id_selector_0, R.id.id_selector_1, R.id.id_selector_2, R.id.id_selector_3,
            R.id.id_selector_4, R.id.id_selector_5, R.id.id_selector_6, R.id.id_selector_7}) public List<CircleImageView> selectorViews;
    /**
     * Four ad slots in layout order; setAdData fills them by index.
     */
    @BindViews({R.id.ad_slot_1_iv, R.id.ad_slot_2_iv, R.id.ad_slot_3_iv, R.id.ad_slot_4_iv}) public AdView[] ad4Views;

    public List<Integer> colors;
    public int selectedColor;
    public View contentView;
    public int popupWidth;
    public int popupHeight;

    public ColorPickerPopup(Context context, List<Integer> colors, int selectedColor) {
        super(context);
        this.colors = colors;
        this.selectedColor = selectedColor;
        initView(context);
        setupPopupAttributes();
    }

    @Override
    public void onColorSelected(int newColor) {
        dismiss();
    }

    @Override
    public void onColorChanged(int newColor) {
        clearSelection();
    }

    @OnClick({R.id.ad_slot_1_iv, R.id.ad_slot_2_iv, R.id.ad_slot_3_iv, R.id.ad_slot_4_iv}) public void clickAd(AdView adView) {
        // Slots without ad data ignore clicks.
        if (adView.getAd() == null) return;
        AdClickHandler.getInstance().handleAdClick(adView.getAd().getPackageName());
    }

    public final void clearSelection() {
        for (CircleImageView swatch : selectorViews) {
            swatch.setSelected(false);
        }
    }

    public int getSelectedColor() {
        // The result is whatever the picker shows at its center, whether it came from a swatch or
        // from the picker itself.
        return colorPickerView.getCenterColor();
    }

    public final void initView(Context context) {
        contentView = View.inflate(context, R.layout.pop_choose_color, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        for (CircleImageView swatch : selectorViews) {
            swatch.setOnClickListener(this);
        }

        // Swatches 0 to 3 get fixed colors and swatches 4 to 7 take the entries of colors in
        // order, so colors may hold at most four entries; with fewer, the trailing swatches are
        // not set here.
        selectorViews.get(0).setColor(Color.TRANSPARENT);
        selectorViews.get(1).setColor(Color.parseColor("#555555"));
        selectorViews.get(2).setColor(Color.BLACK);
        selectorViews.get(3).setColor(Color.WHITE);

        for (int i = 0; i < colors.size(); i++) {
            selectorViews.get(i + 4).setColor(colors.get(i));
        }

        // Selects only the first swatch whose color equals selectedColor and mirrors it in the
        // picker. Example: Color.BLACK matches swatch 2 unless an earlier swatch has the same
        // value. No match leaves nothing selected and the picker center unchanged.
        for (int i = 0; i < selectorViews.size(); i++) {
            if (selectorViews.get(i).getColor() == selectedColor) {
                selectorViews.get(i).setSelected(true);
                colorPickerView.setCenterColor(selectorViews.get(i).getColor());
                break;
            }
        }

        colorPickerView.setOnColorChangedListener(this);
        loadAds();
    }

    public final void setAdData(List<Ad> ads) {
        for (int i = 0; i < ad4Views.length; i++) {
            AdView adView = ad4Views[i];
            // Slots past the end of ads become INVISIBLE and keep their space. Example: two ads
            // fill slots 0 and 1 and hide 2 and 3, and the empty list from a failed load hides all
            // four.
            if (i >= ads.size()) {
                adView.setVisibility(View.INVISIBLE);
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.setData(ads.get(i));
            }
        }
    }

    public final void setupPopupAttributes() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        // A spec of 0 is MeasureSpec.UNSPECIFIED, which gives the content's natural size before
        // the popup is shown.
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    public void showAtAnchor(View anchor) {
        // Centers the popup on the anchor and lifts it above. Because showAsDropDown starts below
        // the anchor, subtracting both heights puts the popup's bottom at the anchor's top.
        // Example: anchor 100x40 and popup 300x200 give xOff -100 and yOff -240.
        int xOff = (anchor.getMeasuredWidth() - popupWidth) / 2;
        showAsDropDown(anchor, xOff, -popupHeight - anchor.getMeasuredHeight());
    }

    public final void loadAds() {
        AdLoader.getInstance().loadAds(4, new AdLoadCallback() {
            @Override
            public void onFailure() {
                setAdData(new ArrayList<Ad>());
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                setAdData(ads);
            }
        });
    }

    @Override public void onClick(View v) {
        clearSelection();
        v.setSelected(true);
        int color = ((CircleImageView) v).getColor();
        colorPickerView.setCenterColor(color);
    }
}
