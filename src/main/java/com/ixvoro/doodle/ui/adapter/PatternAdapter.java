/*
 * Lists pattern or brush choices in one adapter. A Pattern item shows its image resource. A
 * BrushItem also shows its image and toggles a tag badge. The row at selectedPosition is drawn as
 * selected.
 */
package com.ixvoro.doodle.ui.adapter;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.Pattern;
import com.ixvoro.doodle.weights.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.BrushItem;

public class PatternAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public int selectedPosition;

    public PatternAdapter(int layoutResId, List<T> data, int selectedPosition) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        RoundImageView imageView = helper.getView(R.id.iv);
        // An item of any other type gets no image set, but still receives the selection state
        // below.
        if (item instanceof Pattern) {
            imageView.setImageResource(((Pattern) item).resId);
        } else if (item instanceof BrushItem) {
            BrushItem brushItem = ((BrushItem) item);
            imageView.setImageResource(brushItem.getResId());
            helper.setVisible(R.id.iv_brush_tag, brushItem.isShowTag());
        }
        // Selection goes by layout position, so changing selectedPosition and then rebinding moves
        // the highlight.
        imageView.setSelected(helper.getLayoutPosition() == selectedPosition);
    }
}
