/*
 * Shows doodle works in one of two modes, a ViewPager of pages (mode 0) or a three-column grid
 * (mode 1), and routes taps on either to an ad handler or to the doodle editor. The presenter
 * supplies both lists through setData and resolves tapped positions back to items, so its lists
 * and the adapters' lists must stay in the same order. Data is reloaded on setup, each time the
 * fragment becomes visible, and when the editor returns result 1 for request 0x01. The chosen mode
 * is saved in the "config" preferences, and EventBus messages resize or hide the placeholder
 * tmpView.
 */
package com.ixvoro.doodle.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.GalleryThum;
import com.ixvoro.doodle.ui.adapter.GalleryThumAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdClickHandler;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BaseMvpFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.GalleryPagerAdapter;
import unnamed.GalleryPresenter;
import unnamed.GalleryPresenterImpl;
import unnamed.GalleryView;
import org.greenrobot.eventbus.Subscribe;

public class GalleryFragment extends BaseMvpFragment<GalleryPresenter> implements GalleryView, BaseQuickAdapter.OnItemClickListener, GalleryPagerAdapter.Listener {

    /**
     * Grid adapter, created in setupRecyclerView; it is null until initView runs, which setData
     * checks.
     */
    public GalleryThumAdapter adapter;
    /**
     * Pager adapter for mode 0, created in setupViewPager.
     */
    public GalleryPagerAdapter pagerAdapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tvEmpty)
    public TextView tvEmpty;
    @BindView(R.id.tmpView)
    public View tmpView;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.rlContext)
    public RelativeLayout rlContext;
    @BindView(R.id.btChange)
    public Button btChange;


    /**
     * 当前模式 0 list 1 grid
     */
    public int galleryMode = 1;
    /**
     * Opened in initView before the first setMode call; setMode writes to it, so setMode cannot
     * run earlier.
     */
    public SharedPreferences prefs;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public GalleryPresenter createPresenter() {
        return new GalleryPresenterImpl();
    }

    /**
     * The empty label is updated before the null check, so it reflects the data even when the
     * adapters are not built yet; in that case the lists are not applied.
     */
    @Override
    public void setData(List<GalleryThum> pageList, List<GalleryThum> gridList) {

        // A missing or empty list on either side shows the empty label; for example, a grid of 3
        // items with an empty page list still shows it.
        if (pageList == null || pageList.size() == 0 || gridList == null || gridList.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        if (adapter == null || pagerAdapter == null) {
            return;
        }
        adapter.replaceData(gridList);
        pagerAdapter.setItems(pageList);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 0x01 is the request code passed to startForResult when an item is opened for editing;
        // only result code 1 triggers a reload.
        if (requestCode == 0x01 && resultCode == 1) {
            presenter.getData();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloads on every return to visibility, so changes made on other screens appear without a
        // result callback.
        presenter.getData();
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEventMessage runs only between those
        // two calls.
        EventBus.getDefault().register(this);
        setupRecyclerView();
        setupViewPager();
        prefs = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        int savedMode = prefs.getInt("gallery_mode", 1);
        // setupViewPager must run first: it installs the rlContext touch forwarding that setMode
        // then keeps or removes. The default of 1 opens the grid when nothing was saved.
        setMode(savedMode);
        presenter.getData();
        updateTmpViewHeight();
    }

    @OnClick(R.id.btHome)
    public void home() {
        Analytics.logEvent(getContext(), "gallery_home");
        pop();
    }

    @OnClick(R.id.btChange)
    public void change() {
        // The analytics label names the mode being left: leaving mode 0 logs "list" and switches
        // to the grid.
        if (galleryMode == 0) {
            Analytics.logEvent(getContext(), "gallery_change_mode", "list");
            setMode(1);
        } else {
            Analytics.logEvent(getContext(), "gallery_change_mode", "grid");
            setMode(0);
        }
    }

    @OnClick(R.id.btAdd)
    public void add() {
        Analytics.logEvent(getContext(), "gallery_add");
        try {
            // Opens a new blank doodle while popping the back stack to HomeFragment; any exception
            // is sent to the analytics error report instead of crashing.
            startWithPopTo(DoodleFragment.newInstance(), HomeFragment.class, true);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(),"gallery_add e:"+e);
        }
    }

    public final void updateTmpViewHeight() {
        // Acts only when a banner exists; otherwise tmpView keeps the size and visibility the
        // layout gives it.
        if (AdManager.Companion.getInstance().hasBanner()) {
            ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
            layoutParams.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(layoutParams);
            tmpView.setVisibility(View.VISIBLE);
        }
    }

    public final void setupRecyclerView() {
        adapter = new GalleryThumAdapter(R.layout.adapter_gallery_thum);
        // Three columns, so position 4 falls in the second row, second column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public final void setupViewPager() {
        pagerAdapter = new GalleryPagerAdapter(getContext());
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so short swipes do not
        // rebuild pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.gallery_page_margin));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        // Touches that reach the container are handed to the pager, so dragging on the container
        // also pages it; setMode replaces or clears this listener.
        rlContext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Switches the visible views, the toggle button's icon and the container touch forwarding
     * together, then saves the mode. Any value other than 0 is treated as grid but stored as
     * passed.
     */
    public final void setMode(int mode) {
        galleryMode = mode;
        if (galleryMode == 0) {
            btChange.setBackgroundResource(R.drawable.ic_gallery_list);
            viewPager.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rlContext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });
        } else {
            btChange.setBackgroundResource(R.drawable.ic_gallery_grid);
            viewPager.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // In grid mode, container touches are no longer forwarded to the hidden pager.
            rlContext.setOnTouchListener(null);
        }
        // commit writes the preference synchronously on the calling thread, so the saved mode is
        // on disk when this returns.
        prefs.edit().putInt("gallery_mode", galleryMode).commit();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is resolved through the presenter, not the adapter, so the presenter's grid
        // list must match what was passed to replaceData.
        GalleryThum thum = presenter.getGridThumb(position);
        // An item carries either an ad or a doodle work: ads go to the ad click handler, and
        // doodle works open the editor for that work's id.
        if (thum.ad != null) {
            Analytics.logEvent(getContext(), "gallery_ad", "grid:" + thum.ad.getPackageName());
            AdClickHandler.getInstance().handleAdClick(thum.ad.getPackageName());
        } else {
            Analytics.logEvent(getContext(), "gallery_edit", "grid");
            startForResult(DoodleFragment.newInstanceEdit(true, thum.doodleWork.getId()), 0x01);
        }
    }

    /**
     * Delivered on the main thread, so view changes here are allowed; message types other than 6
     * and 7 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        switch (message.type) {
            // Type 6 shows tmpView at the current banner height.
            case 6:
                ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
                layoutParams.height = AdManager.Companion.getInstance().getBannerHeight();
                tmpView.setLayoutParams(layoutParams);
                tmpView.setVisibility(View.VISIBLE);
                break;

            // Type 7 hides tmpView and frees its space.
            case 7:
                tmpView.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onPageItemClick(int position) {
        // Same dispatch as onItemClick, but the position is resolved against the presenter's page
        // list.
        GalleryThum thum = presenter.getPageThumb(position);
        if (thum.ad != null) {
            Analytics.logEvent(getContext(), "gallery_ad", "list:" + thum.ad.getPackageName());
            AdClickHandler.getInstance().handleAdClick(thum.ad.getPackageName());
        } else {
            Analytics.logEvent(getContext(), "gallery_edit", "list");
            startForResult(DoodleFragment.newInstanceEdit(true, thum.doodleWork.getId()), 0x01);
        }
    }
}
