/*
 * Shows picture backgrounds as a mixed list of bucket rows, image thumbnails and ads. The
 * constructor registers one layout for each item type. A thumbnail loads its path through Glide
 * and is marked selected when that path equals selectedPath.
 */
package com.ixvoro.doodle.ui.adapter;

import android.widget.ImageView;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.PictureBgItem;
import com.ixvoro.doodle.weights.AdView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import com.bumptech.glide.Glide;

public class PictureBgAdapter extends BaseMultiItemQuickAdapter<PictureBgItem, BaseViewHolder> {
    public String selectedPath;

    public PictureBgAdapter(List<PictureBgItem> data, String selectedPath) {
        super(data);
        this.selectedPath = selectedPath;
        // The type numbers registered here must match the type each PictureBgItem reports and the
        // cases in convert: 1 is a bucket, 2 a picture and 3 an ad.
        addItemType(1, R.layout.adapter_picture_bg_bucket);
        addItemType(2, R.layout.adapter_picture_bg_pic);
        addItemType(3, R.layout.adapter_picture_bg_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, PictureBgItem item) {

        switch (helper.getItemViewType()) {
            // Bucket rows need no binding beyond their layout.
            case 1:
                break;
            case 2:
                Glide.with(mContext).load(item.path).into(((ImageView) helper.getView(R.id.iv)));
                // equals is called on item.path, so a picture item needs a non-null path. A null
                // selectedPath simply selects nothing.
                helper.getView(R.id.iv).setSelected(item.path.equals(selectedPath));
                break;
            case 3:
                AdView adView = helper.getView(R.id.ad_view);
                adView.setData(item.getAd());
                break;

        }
    }
}
