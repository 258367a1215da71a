/*
 * Shows drawing modes as icon-and-label rows. The row whose layout position equals
 * selectedPosition is highlighted by setting the selected state on its icon, its label and its
 * select mark.
 */
package com.ixvoro.doodle.ui.adapter;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.DrawMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DrawModeAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public int selectedPosition;

    public DrawModeAdapter(int layoutResId, List<T> data, int selectedPosition) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // Items are cast to DrawMode, so the list must hold only DrawMode objects despite the
        // generic parameter.
        DrawMode drawMode = (DrawMode) item;
        helper.setImageResource(R.id.iv, drawMode.resId);
        helper.setText(R.id.tv_name, drawMode.text);

        // The comparison uses layout position, so selectedPosition is a row index; for example, 2
        // highlights the third row.
        boolean isSelected = helper.getLayoutPosition() == selectedPosition;

        helper.getView(R.id.iv).setSelected(isSelected);
        helper.getView(R.id.tv_name).setSelected(isSelected);
        helper.getView(R.id.iv_select).setSelected(isSelected);
    }
}
