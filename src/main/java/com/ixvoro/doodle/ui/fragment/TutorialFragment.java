/*
 * Shows a two-column grid of tutorials loaded by a presenter, with pull-to-refresh, an empty-state
 * view and a spacer that makes room for a banner ad. Tapping an item either opens it, shows the
 * VIP dialog, or first offers a rewarded ad through the ad tip dialog; a reward unlocks the item
 * through TutorialItemAdListener and TutorialAdCallback and then opens it. How an item opens
 * depends on the "source" argument given to newInstance: "home" replaces this fragment with a
 * DoodleFragment, and "doodle" returns the choice as a fragment result. EventBus messages are
 * received from initView until onDestroy.
 */
package com.ixvoro.doodle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.TutorialItem;
import com.ixvoro.doodle.ui.adapter.TutorialAdapter;
import com.ixvoro.doodle.ui.dialog.AdsTipDialogFragment;
import com.ixvoro.doodle.ui.dialog.VipDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.BaseMvpFragment;
import unnamed.BasePresenter;
import unnamed.EventMessage;
import unnamed.ActionConsumer;
import unnamed.TutorialPresenter;
import unnamed.TutorialPresenterImpl;
import unnamed.TutorialTable;
import unnamed.TutorialView;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TutorialFragment extends BaseMvpFragment<TutorialPresenter> implements TutorialView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.sfl_tutorial) public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_empty) public LinearLayout llEmpty;
    @BindView(R.id.tmpView) public View tmpView;

    public TutorialAdapter tutorialAdapter;
    public SharedPreferences preferences;

    // Accessors used by TutorialAdCallback
    public static BasePresenter getPresenterForAdCallback(TutorialFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForItemClick(TutorialFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Forwards to openTutorialItem so the ad callback can open the unlocked item; the source check
     * there still applies.
     */
    public static void openTutorialContent(TutorialFragment fragment, String videoId, float whRatio, String bgImagePath) {
        fragment.openTutorialItem(videoId, whRatio, bgImagePath);
    }

    public static TutorialFragment newInstance(String source) {
        TutorialFragment instance = new TutorialFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    public TutorialPresenter createPresenter() {
        return new TutorialPresenterImpl();
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; onEvent only receives messages between the two
        // calls.
        EventBus.getDefault().register(this);

        preferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);

        tutorialAdapter = new TutorialAdapter(R.layout.item_tutorial);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(tutorialAdapter);
        tutorialAdapter.setOnItemClickListener(this);

        presenter.init();
        updateTmpViewVisibility();
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // The spinner is switched on before the first load because refreshEmptyState only acts
        // while refreshing; that is how it stops the spinner and sets the empty view when the
        // presenter reports back.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                presenter.loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        int type = event.type;
        // Type 6 sizes the spacer to the banner height and shows it; type 7 hides the spacer and
        // asks the presenter to update data; other types are ignored.
        if (type == 6) {
            ViewGroup.LayoutParams params = tmpView.getLayoutParams();
            params.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(params);
            tmpView.setVisibility(View.VISIBLE);
        } else if (type == 7) {
            tmpView.setVisibility(View.GONE);
            presenter.updateData();
        }
    }

    public final void updateTmpViewVisibility() {
        // Sizes the spacer only when a banner already exists; otherwise the spacer keeps its
        // layout state until a type 6 event arrives.
        if (AdManager.Companion.getInstance().hasBanner()) {
            ViewGroup.LayoutParams params = tmpView.getLayoutParams();
            params.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(params);
            tmpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void showTutorials(List<TutorialItem> tutorials) {
        tutorialAdapter.replaceData(tutorials);
    }

    @Override public void refreshEmptyState() {
        // Does nothing unless a refresh is in progress, so a later call leaves the empty view
        // unchanged. Example: a load that returns zero items stops the spinner and shows llEmpty.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            if (tutorialAdapter.getItemCount() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override public long getLastNetTime() {
        // Returns -1 when no time has been saved yet.
        return preferences.getLong("last_net_time", -1);
    }

    @Override
    public void saveLastNetTime(long val) {
        preferences.edit().putLong("last_net_time", val).commit();
    }

    @Override public void onLoadFailed() {
        ToastUtils.show(R.string.load_failed);
        refreshEmptyState();
    }


    @OnClick(R.id.back_iv)
    public void back() {
        Analytics.logEvent(getContext(), "tutorial_back");
        pop();
    }

    @OnClick(R.id.ll_empty)
    public void empty() {
        // Ignores taps while a load is running, so repeated taps on the empty view start at most
        // one loadData.
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TutorialItem tutorialItem = (TutorialItem) adapter.getData().get(position);
        TutorialTable tt = tutorialItem.getTutorialTable();
        String tutorialId = tt.getTutorialId();
        String videoId = tt.getVideoId();
        float whRatio = tt.getWhRatio();
        String bgImagePath = tt.getBgImagePath();

        Analytics.logEvent(getContext(), "tutorial_item_click", "tutorial_id:" + tutorialId);
        // Items showing the ad icon go through the ad tip dialog. Other items with level 1 show
        // the VIP dialog unless VIP ad removal is active. Every remaining item opens directly.
        if (tutorialItem.isShowAdIcon()) {
            showAdTipDialog(new TutorialItemAdListener(this, tutorialItem, videoId, whRatio, bgImagePath));
        } else {
            if (tt.getLevel() == 1 && !AdManager.Companion.getInstance().isVipRemoveAd()) {
                showVipDialog();
                return;
            }
            openTutorialItem(videoId, whRatio, bgImagePath);
        }
    }

    public final void openTutorialItem(String videoId, float whRatio, String bgImagePath) {
        // A null or empty video id opens nothing.
        if (TextUtils.isEmpty(videoId)) return;
        String source = getArguments().getString("source");
        // For "home", this fragment pops before the DoodleFragment starts with the video values;
        // any source other than "home" or "doodle" opens nothing and keeps the fragment in place.
        if ("home".equals(source)) {
            pop();
            DoodleFragment doodleFragment = DoodleFragment.newInstanceWithVideo(videoId, whRatio, bgImagePath);
            start(doodleFragment);
        } else if ("doodle".equals(source)) {
            // The RESULT_OK result carries the video id, width-to-height ratio and background path
            // under these keys, and then this fragment pops.
            Bundle bundle = new Bundle();
            bundle.putString("videoId", videoId);
            bundle.putFloat("whRatio", whRatio);
            bundle.putString("bgImagePath", bgImagePath);
            setFragmentResult(Activity.RESULT_OK, bundle);
            pop();
        }
    }

    public final void showAdTipDialog(ActionConsumer listener) {
        BaseDialogFragment dialog = (AdsTipDialogFragment) getChildFragmentManager().findFragmentByTag("ads_tip");
        // Returns early only when a dialog tagged "ads_tip" exists and is still showing, so
        // repeated taps do not stack dialogs; otherwise a new one is shown under that tag.
        if (dialog != null && !(dialog != null && !dialog.getDialog().isShowing())) {
            return;
        }
        final BaseDialogFragment adsTipDialogFragment = AdsTipDialogFragment.newInstance();
        adsTipDialogFragment.show(getChildFragmentManager(), "ads_tip");
        adsTipDialogFragment.setOnClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onDialogClick(BaseDialogFragment dialog, View view) {
                // The "no" button swaps the ad offer for the VIP dialog. The ad button hands this
                // dialog to the listener without dismissing it, so the dialog closes only when
                // TutorialAdCallback receives a reward.
                switch (view.getId()) {
                    case R.id.btn_no:
                        Analytics.logEvent(getContext(), "dialog_ad_tip_vip");
                        dialog.dismiss();
                        showVipDialog();
                        break;
                    case R.id.ad_btn:
                        Analytics.logEvent(getContext(), "dialog_ad_tip_video");
                        listener.onNext(dialog);
                        break;
                }
            }
        });
    }

    public final void showVipDialog() {
        BaseDialogFragment dialog = (VipDialogFragment) getChildFragmentManager().findFragmentByTag("vip");
        // Shows a new VIP dialog unless one tagged "vip" is already showing.
        if (dialog == null || dialog != null && !dialog.getDialog().isShowing()) {
            VipDialogFragment.newInstance().show(getChildFragmentManager(), "vip");
        }
    }
}
