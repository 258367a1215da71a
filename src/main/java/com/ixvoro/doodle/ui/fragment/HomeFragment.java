/*
 * Runs the start screen: buttons open the editor, the gallery, the tutorial and two dialogs, and
 * four thumbnail views show items the presenter loads. The presenter pushes items through
 * showThumbs and resolves a tapped slot back to its item with getThumb, so slot index i means the
 * same item in both. Data loads on setup, on every return to visibility, and when an EventBus type
 * 7 message arrives. Closing all activities takes two back presses within the interval.
 */
package com.ixvoro.doodle.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.base.MyApp;
import com.ixvoro.doodle.model.bean.GalleryThum;
import com.ixvoro.doodle.ui.dialog.RemoveAdsDialogFragment;
import com.ixvoro.doodle.ui.dialog.VipDialogFragment;
import com.ixvoro.doodle.weights.GalleryThumView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdClickHandler;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BaseMvpFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import unnamed.HomePresenter;
import unnamed.HomePresenterImpl;
import unnamed.HomeView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeView {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Both values are boxed Longs. Comparisons in onBackPressedSupport() unbox them.
     */
    public Long exitInterval = 2000L;
    /**
     * 0 means no earlier press, so the first back press only shows the hint.
     */
    public Long lastBackTime = 0L;
    @BindView(R.id.btAd)
    public Button btAd;
    /**
     * Slots in id order thum1 to thum4, matching the indexes 0 to 3 used by clickThum and
     * showThumbs.
     */
    @BindViews({R.id.gallery_thum1, R.id.gallery_thum2, R.id.gallery_thum3, R.id.gallery_thum4})
    public GalleryThumView[] galleryThumViews;
    @BindView(R.id.tmpView)
    public View tmpView;

    @OnClick(R.id.btTutorial)
    public void tutorial(){
        Analytics.logEvent(getContext(),"home_tutorial");
        start(TutorialFragment.newInstance("home"));
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEventMessage only runs while the
        // fragment is set up.
        EventBus.getDefault().register(this);
        updateTmpViewHeight();
        updateAdVisibility();
        presenter.loadData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        presenter.loadData();
    }

    @OnClick(R.id.btAd)
    public void ad() {
        Analytics.logEvent(getContext(),"home_ad");
        showRemoveAdsDialog();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Worked example with the 2000 ms interval: a press at 10000 stores 10000 and shows the
        // hint. A press at 11500 gives 1500, under 2000, and closes all activities. A press at
        // 12500 instead would store a new time and show the hint again.
        if (System.currentTimeMillis() - lastBackTime < exitInterval) {
            Analytics.logEvent(getContext(),"home_exit");
            MyApp.getInstance().finishAllActivities();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastUtils.show(R.string.press_back_again_exit);
        }
        // Always consumes the back press, so the default back handling never runs on this screen.
        return true;
    }

    @OnClick({R.id.gallery_thum1, R.id.gallery_thum2, R.id.gallery_thum3, R.id.gallery_thum4})
    public void clickThum(View v) {
        GalleryThum thum = null;
        // Maps the tapped view id to slot 0 to 3; an unknown id leaves thum null.
        switch (v.getId()) {
            case R.id.gallery_thum1:
                thum = presenter.getThumb(0);
                break;
            case R.id.gallery_thum2:
                thum = presenter.getThumb(1);
                break;
            case R.id.gallery_thum3:
                thum = presenter.getThumb(2);
                break;
            case R.id.gallery_thum4:
                thum = presenter.getThumb(3);
                break;
        }

        // A slot with no item at that index ends here without action.
        if (thum == null) {
            return;
        }
        // Ad items go to the ad click handler; other items open the editor for their work with
        // request code 0x01.
        if (thum.ad != null) {
            Analytics.logEvent(getContext(), "home_ad", "" + thum.ad.getPackageName());
            AdClickHandler.getInstance().handleAdClick(thum.ad.getPackageName());
        } else {
            Analytics.logEvent(getContext(), "home_edit");
            startForResult(DoodleFragment.newInstanceEdit(true, thum.doodleWork.getId()), 0x01);
        }
    }

    @OnClick(R.id.btDoodle)
    public void doodle() {
        Analytics.logEvent(getContext(),"home_new");
        try {
            // Opens a new doodle while popping the back stack to HomeFragment; any exception goes
            // to the analytics error report instead of crashing.
            startWithPopTo(DoodleFragment.newInstance(), HomeFragment.class, true);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(),"home_doodle e:"+e);
        }
    }

    @OnClick(R.id.btGallery)
    public void gallery() {
        Analytics.logEvent(getContext(),"home_gallery");
        start(GalleryFragment.newInstance());
    }

    @OnClick(R.id.btVip)
    public void vip() {
        Analytics.logEvent(getContext(),"home_vip");
        showVipDialog();
    }

    public final void showRemoveAdsDialog() {
        RemoveAdsDialogFragment dialogFragment = (RemoveAdsDialogFragment) getChildFragmentManager().findFragmentByTag("remove_ads");
        // Looks up the dialog by tag and shows a new one only when none exists or the existing one
        // is not showing, so repeated taps do not stack copies.
        if (dialogFragment == null || (dialogFragment != null && !dialogFragment.getDialog().isShowing())) {
            dialogFragment = RemoveAdsDialogFragment.newInstance();
            dialogFragment.show(getChildFragmentManager(), "remove_ads");
        }

    }

    /**
     * Same tag check as showRemoveAdsDialog, using the tag "vip".
     */
    public final void showVipDialog() {
        VipDialogFragment dialogFragment = (VipDialogFragment) getChildFragmentManager().findFragmentByTag("vip");
        if (dialogFragment == null || (dialogFragment != null && !dialogFragment.getDialog().isShowing())) {
            dialogFragment = VipDialogFragment.newInstance();
            dialogFragment.show(getChildFragmentManager(), "vip");
        }
    }

    public final void updateTmpViewHeight() {
        // Only a present banner changes tmpView; otherwise the layout's own size and visibility
        // stay.
        if (AdManager.Companion.getInstance().hasBanner()) {
            ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
            layoutParams.height = AdManager.Companion.getInstance().getBannerHeight();
            tmpView.setLayoutParams(layoutParams);
            tmpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenterImpl();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; message types other than 6 and 7 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        switch (message.type) {

            // Type 6 sizes tmpView to the banner height and shows it.
            case 6:
                ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
                layoutParams.height = AdManager.Companion.getInstance().getBannerHeight();
                tmpView.setLayoutParams(layoutParams);
                tmpView.setVisibility(View.VISIBLE);
                break;

            // Type 7 hides tmpView, reloads the thumbnails and rechecks the ad button.
            case 7:
                tmpView.setVisibility(View.GONE);
                presenter.loadData();
                updateAdVisibility();
                break;
        }
    }

    public final void updateAdVisibility() {
        // Only hides the button; nothing here shows it again once it is gone.
        if(AdManager.Companion.getInstance().isAdRemoved()){
            btAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void showThumbs(List<GalleryThum> thums) {

        // Example with 2 items: slots 0 and 1 show them, and slots 2 and 3 become INVISIBLE, which
        // keeps their space in the layout. Items beyond the fourth are not shown.
        for (int i = 0; i < galleryThumViews.length; i++) {
            GalleryThumView view = galleryThumViews[i];
            if (i < thums.size()) {
                view.setVisibility(View.VISIBLE);
                view.setData(thums.get(i));
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
