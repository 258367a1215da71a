/*
 * Popup listing draw modes in a two-column grid, with a tutorial entry and four ad slots. A tapped
 * mode position, or the tutorial entry, is reported to the ItemSelectListener set through
 * setOnClickListener, and the popup then dismisses itself; with no listener set, it only
 * dismisses. The content is measured once in the constructor, and showAtAnchor centers the popup
 * above its anchor.
 */
package com.ixvoro.doodle.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.DrawMode;
import com.ixvoro.doodle.ui.adapter.DrawModeAdapter;
import com.ixvoro.doodle.weights.AdView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadCallback;
import unnamed.AdLoader;

public class ModelPopupWindow extends PopupWindow implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.ll_ad4) public LinearLayout llAd4;
    @BindViews({R.id.ad_slot_1_iv, R.id.ad_slot_2_iv, R.id.ad_slot_3_iv, R.id.ad_slot_4_iv}) public AdView[] ad4Views;

    public BaseQuickAdapter adapter;
    public ItemSelectListener listener;
    public View contentView;
    public int popupWidth;
    public int popupHeight;

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    public ModelPopupWindow(Context context, List<DrawMode> drawModes, int selectedPosition) {
        super(context);
        initView(context, drawModes, selectedPosition);
        setupPopupAttributes();
    }

    public final void initView(Context context, List<DrawMode> drawModes, int selectedPosition) {
        contentView = View.inflate(context, R.layout.popup_mode_selector, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // The adapter receives the initially highlighted position together with the mode list.
        adapter = new DrawModeAdapter<>(R.layout.item_draw_mode, drawModes, selectedPosition);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Requests four ads to match the four slots; the result arrives later through setAdData.
        loadAds(4);
    }

    public final void setAdData(List<Ad> ads) {
        for (int i = 0; i < ad4Views.length; i++) {
            AdView adView = ad4Views[i];
            // Slots beyond the returned ads turn INVISIBLE and keep their space, and a failed load
            // passes an empty list that hides all four. Example: three ads fill slots 0 to 2 and
            // hide slot 3.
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

        // A spec of 0 is MeasureSpec.UNSPECIFIED, which gives the natural content size that
        // showAtAnchor needs before the popup is shown.
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    public void showAtAnchor(View anchor) {
        // xOff centers the popup on the anchor, and a y offset of minus both heights puts its
        // bottom edge at the anchor's top. Example: anchor 80x40 and popup 200x300 give xOff -60
        // and yOff -340.
        int xOff = (anchor.getMeasuredWidth() - popupWidth) / 2;
        showAsDropDown(anchor, xOff, -popupHeight - anchor.getMeasuredHeight());
    }

    public final void loadAds(int count) {
        AdLoader.getInstance().loadAds(count, new AdLoadCallback() {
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

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The listener runs before dismiss, so it is called while the popup is still showing.
        if (listener != null) {
            listener.onItemSelected(position);
        }
        dismiss();
    }

    /**
     * Sets the ItemSelectListener that receives tapped mode positions and the tutorial entry's
     * position.
     */
    public void setOnClickListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    // Position -1 opens the tutorials
    @OnClick(R.id.tv_tutorial)
    public void tutorial() {
        if (listener != null) {
            listener.onItemSelected(-1);
        }
        dismiss();
    }
}
