/*
 * Fills a sectioned grid of background choices. Header rows show a section title. Each item row
 * shows either a color swatch or an ad, chosen by the wrapped item's type. A swatch row is marked
 * selected when its color equals selectedColor.
 */
package com.ixvoro.doodle.ui.adapter;

import android.view.View;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.ColorBgSection;
import com.ixvoro.doodle.weights.AdView;
import com.ixvoro.doodle.weights.RoundImageView;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ColorBgAdapter extends BaseSectionQuickAdapter<ColorBgSection, BaseViewHolder> {
    /**
     * This is the color that each swatch is compared against. Rows only show a change to it after
     * they are bound again.
     */
    public int selectedColor;

    public ColorBgAdapter(int layoutResId, int sectionHeadResId, List data, int selectedColor) {
        super(layoutResId, sectionHeadResId, data);
        this.selectedColor = selectedColor;
    }

    @Override
    public void convert(BaseViewHolder helper, ColorBgSection item) {
        RoundImageView swatch = helper.getView(R.id.iv);
        AdView adView = helper.getView(R.id.ad_view);

        // Type 1 is a color swatch and type 2 an ad. Both views live in the same row layout, so
        // the one not in use is hidden. Any other type leaves visibility as it was.
        switch (item.t.getItemType()) {
            case 1:
                adView.setVisibility(View.GONE);
                swatch.setVisibility(View.VISIBLE);
                swatch.setColor(item.t.getColorBg().color);
                swatch.setSelected(item.t.getColorBg().color == selectedColor);
                break;
            case 2:
                swatch.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
                adView.setData(item.t.getAd());
                break;
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, ColorBgSection item) {
        helper.setText(R.id.tv_name, item.header);
    }
}
