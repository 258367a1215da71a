/*
 * Shows a grid of selectable items in a popup with a row of ad tiles, reports the tapped position
 * to one listener and then closes. The constructor inflates and binds the layout, chooses adapter,
 * column count and ad row from type, and starts an ad load. Only then does it size the window,
 * since setupWindow measures the content that initView inflated. Whichever ad row stays visible
 * decides both how many ads are requested and which AdView array bindAds fills.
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
import com.ixvoro.doodle.ui.adapter.DrawModeAdapter;
import com.ixvoro.doodle.ui.adapter.PatternAdapter;
import com.ixvoro.doodle.weights.AdView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdClickHandler;
import unnamed.AdLoadCallback;
import unnamed.AdLoader;

public class MyPopupWindow<T> extends PopupWindow implements BaseQuickAdapter.OnItemClickListener {
    public View contentView;
    @BindView(R.id.ll_ad_3)
    public LinearLayout llAd3;
    @BindView(R.id.ll_ad_4)
    public LinearLayout llAd4;
    @BindViews({R.id.adView_3_1, R.id.adView_3_2, R.id.adView_3_3})
    public AdView[] ad3Views;
    @BindViews({R.id.adView_4_1, R.id.adView_4_2, R.id.adView_4_3, R.id.adView_4_4})
    public AdView[] ad4Views;

    public BaseQuickAdapter adapter;
    public int contentHeight;
    public int contentWidth;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public ItemClickListener itemClickListener;


    public interface ItemClickListener {
        void onItemSelected(int position);
    }

    public MyPopupWindow(Context context, List<T> list, int type, int currentPosition) {
        super(context);

        initView(context, list, type, currentPosition);
        setupWindow();
    }

    public final void initView(Context context,List<T>  list, int type, int currentPosition) {
        contentView = View.inflate(context, R.layout.popup_window_my, null);
        ButterKnife.bind(this,contentView);
        setContentView(contentView);

        // type 0 gives a 3-column pattern grid and hides the 4-tile ad row; type 1 gives a
        // 4-column hatch grid and any other value a 2-column draw-mode grid, and both of those
        // hide the 3-tile row.
        int spanCount = 2;
        if (type == 0){
            llAd4.setVisibility(View.GONE);
            adapter = new PatternAdapter<>(R.layout.item_pattern, list, currentPosition);
            spanCount = 3;
        }else if (type == 1){
            llAd3.setVisibility(View.GONE);
            adapter = new PatternAdapter<>(R.layout.item_hatch, list, currentPosition);
            spanCount = 4;
        }else {
            llAd3.setVisibility(View.GONE);
            adapter = new DrawModeAdapter<>(R.layout.item_draw_mode, list, currentPosition);
            spanCount = 2;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        loadAds(llAd3.getVisibility() == View.VISIBLE ? 3:4);

    }

    public final void bindAds(List<Ad> ads) {
        AdView[] adViews = llAd3.getVisibility() == View.VISIBLE ? ad3Views :ad4Views;
        for (int i = 0; i < adViews.length; i++) {
            AdView adView = adViews[i];
            // Tiles past the end of the list become INVISIBLE but keep their space: 2 ads on the
            // 3-tile row fill tiles 0 and 1 and hide tile 2, and an empty list hides every tile.
            if (i >= ads.size()) {
                adView.setVisibility(View.INVISIBLE);
                continue;
            }
            adView.setVisibility(View.VISIBLE);
            adView.setData(ads.get(i));
        }
    }

    @OnClick({R.id.adView_3_1, R.id.adView_3_2, R.id.adView_3_3, R.id.adView_4_1, R.id.adView_4_2, R.id.adView_4_3, R.id.adView_4_4})
    public void clickAd(AdView view) {
        // Tiles with no ad bound yet, such as before a load returns, ignore taps.
        if (view.getAd() == null) {
            return;
        }
        AdClickHandler.getInstance().handleAdClick(view.getAd().getPackageName());
    }

    public final void setupWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable, together with a non-null background and outside touch, lets a tap outside
        // close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        // Both specs 0 mean UNSPECIFIED, so the content reports its natural wrap size.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    public void showAboveAnchor(View anchor) {
        // showAsDropDown puts the window below the anchor, so y lifts it by its own height plus
        // the anchor's: for a 100x40 anchor and 300x200 content, x = (100-300)/2 = -100 centres it
        // and y = -240. The anchor must already be measured.
        int offsetX = (anchor.getMeasuredWidth() - contentWidth) / 2;
        int offsetY = -contentHeight - anchor.getMeasuredHeight();
        showAsDropDown(anchor, offsetX, offsetY);
    }

    public final void loadAds(int size) {
        AdLoader.getInstance().loadAds(size, new AdLoadCallback() {
            @Override
            public void onFailure() {
                // A failed load binds an empty list, so all tiles are hidden.
                bindAds(new ArrayList<>());
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                bindAds(ads);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null){
            itemClickListener.onItemSelected(position);
        }
        dismiss();
    }

    public void setOnClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }
}
