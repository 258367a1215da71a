/*
 * Hands each GalleryThum item to the row's GalleryThumView, which draws the thumbnail itself. The
 * adapter keeps no state of its own.
 */
package com.ixvoro.doodle.ui.adapter;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.GalleryThum;
import com.ixvoro.doodle.weights.GalleryThumView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GalleryThumAdapter extends BaseQuickAdapter<GalleryThum, BaseViewHolder> {

    public GalleryThumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GalleryThum item) {
        // The row layout must contain a GalleryThumView with the id thum_view.
        GalleryThumView view = helper.getView(R.id.thum_view);
        view.setData(item);
    }
}
