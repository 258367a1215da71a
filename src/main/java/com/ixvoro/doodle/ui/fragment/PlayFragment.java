/*
 * Plays back a stored doodle by id and lets the user pause, change speed, hide the background,
 * edit, delete, save or share it, while sizing a spacer view to fit an ad banner. initView
 * registers for bus events and asks the presenter to load the doodle; the presenter answers
 * through showDoodle, onError, showSaved and share. Saving and sharing go from a choice dialog,
 * through a share dialog when sharing, to a storage permission request, and only then does the
 * presenter write the file. playState and resumePlaying together keep playback paused while the
 * fragment is hidden and restore it when it is shown again. The type argument decides whether back
 * and delete stay in the editor flow or return to the gallery.
 */
package com.ixvoro.doodle.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.DoodleData;
import com.ixvoro.doodle.ui.dialog.ChooseDialogFragment;
import com.ixvoro.doodle.ui.dialog.DeleteDialogFragment;
import com.ixvoro.doodle.ui.dialog.ShareDialogFragment;
import com.ixvoro.doodle.weights.DoodlePlayView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.BaseMvpFragment;
import unnamed.DoodleActions;
import unnamed.DoodlePresenter;
import unnamed.PlayView;
import unnamed.EventMessage;
import unnamed.InterstitialCallback;
import unnamed.ShareUtils;
import unnamed.ToastUtils;
import androidx.fragment.app.DialogFragment;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description : doodle play fragment
 */
public class PlayFragment extends BaseMvpFragment<DoodleActions> implements PlayView, DoodlePlayView.PlayListener,
        BaseDialogFragment.OnDialogClickListener {

    /**
     * The view fields below are filled by PlayFragment_ViewBinding from the layout and set back to
     * null by its unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.dpv_play)
    public DoodlePlayView doodlePlayView;
    @BindView(R.id.ll_play_tool)
    public LinearLayout playTool;
    @BindView(R.id.bt_play_toggle)
    public Button btPlayToggle;
    @BindView(R.id.tv_play_speed)
    public TextView tvPlaySpeed;
    @BindView(R.id.rl_play_title)
    public RelativeLayout rlPlayTitle;
    @BindView(R.id.bt_play_hide)
    public Button btHide;
    @BindView(R.id.pb_play)
    public ProgressBar progressBar;
    /**
     * Spacer that takes the banner height and becomes visible while a banner is present, and is
     * set to GONE when the banner goes away.
     */
    @BindView(R.id.view_tmp_onlyid)
    public View tmpView;

    // 0: playing, 1: paused
    public int playState = 0;
    // set when onInvisible paused the playback, so onVisible resumes it
    public boolean resumePlaying = false;

    /**
     * Builds the fragment with id, the doodle that initView loads, and type, which playBack and
     * onDialogClick read. With type 0, back opens the editor for this doodle and delete starts a
     * new one; any other value returns to the gallery.
     */
    public static PlayFragment newInstance(long id, int type) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flips playState between 0 and 1 through setPlayState, which also starts or holds the view's
     * frames. It logs the state being entered, so "play_pause" is sent when playback stops.
     */
    public final void togglePlay() {
        if(playState == 0){
            setPlayState(1);
            Analytics.logEvent(getContext(),"play_pause");
        }else{
            setPlayState(0);
            Analytics.logEvent(getContext(),"play_play");
        }

    }

    /**
     * One click handler serves all three dialogs this fragment opens. They are told apart by class
     * first and by the clicked view id second. Every save or share path ends in savePicture or
     * saveVideo with a target code.
     */
    @Override
    public void onDialogClick(BaseDialogFragment dialog, View view) {
        if (dialog instanceof DeleteDialogFragment){
            if (view.getId() == R.id.bt_delete){
                // Deletion is requested from the presenter before navigating away. With type 0 a
                // fresh doodle is opened; otherwise result code 1 is set for the previous fragment
                // before returning to the gallery.
                presenter.delete();
                if (getArguments().getInt("type") == 0){
                    create();
                }else{
                    setFragmentResult(1, null);
                    backToGallery();
                }
            }
        }else if (dialog instanceof ShareDialogFragment){
            // type 0: picture, otherwise video
            int type = ((ShareDialogFragment) dialog).getType();
            // Codes 1 to 4 pick facebook, instagram, twitter and "more", the same cases
            // share switches on. Code 0 means save only.
            switch (view.getId()) {
                // Each target branch logs the target and then saves a picture when the dialog type
                // is 0, or a video otherwise. It passes the target code that share later maps to
                // an app package.
                case R.id.rl_facebook:
                    if (type == 0) {
                        Analytics.logEvent(getContext(),"play_share","facebook");
                        savePicture(1);
                    }else{
                        Analytics.logEvent(getContext(),"play_share_video","facebook");
                        saveVideo(1);
                    }
                    break;
                case R.id.rl_ins:
                    if (type == 0) {
                        Analytics.logEvent(getContext(),"play_share","ins");
                        savePicture(2);
                    }else{
                        Analytics.logEvent(getContext(),"play_share_video","ins");
                        saveVideo(2);
                    }
                    break;
                case R.id.rl_twitter:
                    if (type == 0) {
                        Analytics.logEvent(getContext(),"play_share","twitter");
                        savePicture(3);
                    }else{
                        Analytics.logEvent(getContext(),"play_share_video","twitter");
                        saveVideo(3);
                    }
                    break;
                case R.id.button_other:
                    if (type == 0) {
                        Analytics.logEvent(getContext(),"play_share","more");
                        savePicture(4);
                    }else{
                        Analytics.logEvent(getContext(),"play_share_video","more");
                        saveVideo(4);
                    }
                    break;
            }
        }else if (dialog instanceof ChooseDialogFragment){
            // type 1: share, otherwise save
            int type = ((ChooseDialogFragment) dialog).getType();
            // For sharing, the share dialog is opened with 0 for a picture or 1 for a video, and
            // that value comes back as its getType. For saving, the code goes straight to the
            // permission request with code 0, which share's switch has no case for.
            switch (view.getId()) {
                case R.id.bt_pic:
                    if (type == 1) {
                        showShareDialog(0);
                    }else{
                        Analytics.logEvent(getContext(),"play_download","pic");
                        savePicture(0);
                    }
                    break;
                case R.id.bt_video:
                    if (type == 1) {
                        showShareDialog(1);
                    }else{
                        Analytics.logEvent(getContext(),"play_download","video");
                        saveVideo(0);
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the main thread because it changes layout params. Type 6 sizes the spacer to the
     * current banner height and shows it, type 7 hides it, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage msg) {
        int type = msg.type;
        if (type == 6){//banner shown
            ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
            layoutParams.height = AdManager.companion.getInstance3().getBannerHeight() ;
            tmpView.setLayoutParams(layoutParams);
            tmpView.setVisibility(View.VISIBLE);
        }else if (type == 7){//banner removed
            tmpView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayEnd() {
        // When the play view reports the end, the state becomes 1. The frame is held, the toggle
        // button swaps its drawable, and the next toggle calls replay.
        setPlayState(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doodle_play;
    }

    @Override
    public void onInvisible() {
        // resumePlaying is cleared first, so hiding the fragment while it is already paused does
        // not lead to a resume later. Only a pause made here sets the flag.
        super.onInvisible();
        resumePlaying = false;
        if (playState == 0){
            setPlayState(1);
            resumePlaying = true;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Resumes only when the pause came from onInvisible, so a pause the user chose stays in
        // place. Example: playing and then hidden gives state 1 with the flag true; shown again
        // gives state 0 with the flag false.
        if (playState == 1 && resumePlaying){
            setPlayState(0);
            resumePlaying = false;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Every back press goes through playBack, and returning true keeps the default back
        // handling from running.
        playBack();
        return true;
    }

    @Override
    public void onError(String msg) {
        // The presenter's message is not shown; any load error gives the same doodle_damaged text.
        ToastUtils.show(getString(R.string.doodle_damaged));
    }

    @Override
    public void onProgress(int current, int max) {
        // Max is set before progress so the bar does not clamp the new value against an older,
        // smaller max.
        progressBar.setMax(max);
        progressBar.setProgress(current);
    }

    @Override
    public void initView() {
        // Registers with the bus before anything else so banner events are received; onDestroy
        // unregisters. The id from the arguments goes to the presenter, which answers with
        // showDoodle or onError.
        EventBus.getDefault().register(this);
        long id = getArguments().getLong("id");
        presenter.load(id);
        doodlePlayView.setOnPlayListener(this);
        // Covers a banner that was already showing before this fragment subscribed, since its type
        // 6 event would have been missed.
        updateTmpViewHeight();
    }

    @Override
    public void showDoodle(DoodleData doodleData) {
        // The view gets the data and then starts its frames. playState keeps its default 0, which
        // matches the playback that is now running.
        doodlePlayView.setData(doodleData);
        doodlePlayView.scheduleFrame();
    }

    @Override
    public void onDestroy() {
        // Holds the frame before the bus registration is dropped and the view goes away.
        doodlePlayView.holdFrame();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void updateTmpViewHeight() {
        // Only ever shows the spacer. With no banner, the spacer keeps whatever size and
        // visibility the layout gave it.
        if (AdManager.companion.getInstance3().hasBanner()) {//show ad banner
            ViewGroup.LayoutParams layoutParams = tmpView.getLayoutParams();
            layoutParams.height = AdManager.companion.getInstance3().getBannerHeight() ;
            tmpView.setLayoutParams(layoutParams);
            tmpView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.bt_back)
    public void playBack(){
        // For type 0, playEdit holds the frame itself before going to the editor. For any other
        // type, the frame is held here before returning to the gallery.
        if (getArguments().getInt("type") == 0){
            playEdit();
            Analytics.logEvent(getContext(),"play_back","edit");
        }else{
            doodlePlayView.holdFrame();
            backToGallery();
            Analytics.logEvent(getContext(),"play_back","gallery");
        }
    }

    @OnClick(R.id.bt_play_delete)
    public void playDelete(){
        showDeleteDialog();
    }

    @OnClick(R.id.bt_play_edit)
    public void playEdit(){
        // startWithPopTo replaces this screen with the editor for the same doodle id. Any
        // exception from that call is reported through MobclickAgent instead of being thrown.
        doodlePlayView.holdFrame();
        try{
            startWithPopTo(DoodleFragment.newInstanceEdit(true,getArguments().getLong("id")), DoodleFragment.class,true);
        }catch (Exception e){ MobclickAgent.reportError(getContext(),"play_edit e:" + e);}
    }

    @OnClick(R.id.bt_play_hide)
    public void playHide(){
          // The same action runs from both callbacks, so the click takes effect whether the
          // interstitial was closed or never shown.
          AdManager.companion.getInstance3().showInterstitialAd("播放页面点击右上角隐藏背景", new InterstitialCallback() {
              @Override
              public void onAdFailed() {
                  toggleBackground();
              }
              @Override
              public void onAdClosed() {
                  toggleBackground();
              }
          });
    }

    @OnClick(R.id.bt_play_create)
    public void create(){
        // Holds the frame and then opens an empty DoodleFragment. The same exception reporting as
        // playEdit applies.
        doodlePlayView.holdFrame();
        try{
            startWithPopTo(DoodleFragment.newInstance(), DoodleFragment.class,true);
        }catch (Exception e){ MobclickAgent.reportError(getContext(),"play_create e:" + e);}
    }

    @OnClick(R.id.bt_play_toggle)
    public void playToggle(){
         // Play and pause wait for the interstitial to close or fail before togglePlay runs.
         AdManager.companion.getInstance3().showInterstitialAd("播放页面点击切换播放暂停", new InterstitialCallback() {
             @Override
             public void onAdFailed() {
                 togglePlay();
             }
             @Override
             public void onAdClosed() {
                 togglePlay();
             }
         });
    }

    public final void toggleBackground() {
        // Reads the current flag, flips it on the view, and marks the button selected when the
        // background was on before the flip. Example: true becomes false on the view, and the
        // button becomes selected.
        boolean state = doodlePlayView.getBgState();
        Analytics.logEvent(getContext(),"play_hide","state:" + !state);
        doodlePlayView.setBgState(!state);
        btHide.setSelected(state);
    }

    @Override
    public DoodleActions createPresenter() {
        return new DoodlePresenter();
    }

    @Override
    public boolean isBackgroundEnabled() {
        // Read from the view on each call rather than stored, so it always matches the latest
        // toggleBackground.
        return doodlePlayView.getBgState();
    }

    @Override
    public void showSaved(String path) {
        ToastUtils.show("Saved to " + path);
    }

    @OnClick(R.id.bt_play_save)
    public void playSave(){
          // Opens the choice dialog in save mode 0 after the interstitial. playShare opens it in
          // mode 1 with no ad.
          AdManager.companion.getInstance3().showInterstitialAd("播放页面点击保存", new InterstitialCallback() {
              @Override
              public void onAdFailed() {
                  showChooseDialog(0);
              }
              @Override
              public void onAdClosed() {
                  showChooseDialog(0);
              }
          });
    }

    @OnClick(R.id.bt_play_share)
    public void playShare(){
        showChooseDialog(1);
    }

    @OnClick(R.id.tv_play_speed)
    public void playSpeed(){
          // Speed changes also wait for the interstitial callbacks before updateSpeedText runs.
          AdManager.companion.getInstance3().showInterstitialAd("播放页面点击速度", new InterstitialCallback() {
              @Override
              public void onAdFailed() {
                  updateSpeedText();
              }
              @Override
              public void onAdClosed() {
                  updateSpeedText();
              }
          });
    }

    public final void savePicture(final int shareType) {
        // Requests storage write permission on every call. Only when it is granted does the
        // presenter save, and shareType is passed on unchanged. A denial shows a toast and nothing
        // is saved.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            presenter.saveImage(shareType);
                        } else {
                            ToastUtils.show("don't have permission!");
                        }
                    }
                });
    }

    public final void saveVideo(final int shareType) {
        // Same permission gate as savePicture, but here the presenter saves the video.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            presenter.saveVideo(shareType);
                        } else {
                            ToastUtils.show("don't have permission!");
                        }
                    }
                });
    }

    @Override
    public void share(int type,int shareType,String filePath) {
        // type is the target code from the share dialog. Codes 1 to 3 pass a fixed package to
        // ShareUtils, 4 passes null, and 0 or any other value shares nothing. shareType and
        // filePath go through unchanged.
        switch (type){
            case 1:
                ShareUtils.share(getContext(),shareType,filePath,"com.facebook.katana");
                break;
            case 2:
                ShareUtils.share(getContext(),shareType,filePath,"com.instagram.android");
                break;
            case 3:
                ShareUtils.share(getContext(),shareType,filePath,"com.twitter.android");
                break;
            case 4:
                ShareUtils.share(getContext(),shareType,filePath,null);
                break;
        }
    }

    /**
     * The only place playState is written after its initial value, which keeps the field, the view
     * and the button in step. State 0 replays and shows bt_play; any other value holds the frame
     * and shows bt_pause.
     */
    public final void setPlayState(int state) {
        this.playState = state;
        if (state == 0) {
            doodlePlayView.replay();
            btPlayToggle.setBackgroundResource(R.drawable.bt_play);
        } else {
            doodlePlayView.holdFrame();
            btPlayToggle.setBackgroundResource(R.drawable.bt_pause);
        }
    }

    public final void showChooseDialog(int type) {
        // A new dialog is created unless one tagged "choose" is already showing, so repeated taps
        // do not stack dialogs. This fragment is set as the listener so onDialogClick receives its
        // clicks.
        ChooseDialogFragment dialogFragment = (ChooseDialogFragment) getChildFragmentManager().findFragmentByTag("choose");
        if (dialogFragment == null || ( dialogFragment != null && !dialogFragment.getDialog().isShowing())){
            BaseDialogFragment dialog = ChooseDialogFragment.newInstance(type);
            dialog.show(getChildFragmentManager(), "choose");
            dialog.setOnClickListener(this);
        }
    }

    public final void showDeleteDialog() {
        // Same guard as showChooseDialog, using the "delete" tag; the dialog is always created
        // with argument 1.
        DialogFragment dialogFragment = (DeleteDialogFragment) getChildFragmentManager().findFragmentByTag("delete");
        if (dialogFragment == null || ( dialogFragment != null && !dialogFragment.getDialog().isShowing())){
            BaseDialogFragment dialog = DeleteDialogFragment.newInstance(1);
            dialog.show(getChildFragmentManager(),"delete");
            dialog.setOnClickListener(this);
        }
    }

    public final void showShareDialog(int type) {
        // Same guard using the "share" tag. type, 0 or 1, becomes the dialog's getType in
        // onDialogClick.
        DialogFragment dialogFragment = (ShareDialogFragment) getChildFragmentManager().findFragmentByTag("share");
        if (dialogFragment == null || ( dialogFragment != null && !dialogFragment.getDialog().isShowing())){
            BaseDialogFragment dialog = ShareDialogFragment.newInstance(type);
            dialog.show(getChildFragmentManager(), "share");
            dialog.setOnClickListener(this);
        }
    }

    public final void updateSpeedText() {
        // Takes the level returned by nextSpeedLevel, shows it with an X prefix (2 becomes "X2"),
        // and logs the same number.
        int nextSpeedLevel = doodlePlayView.nextSpeedLevel();
        tvPlaySpeed.setText("X" + nextSpeedLevel);
        Analytics.logEvent(getContext(),"play_speed","speed:" + nextSpeedLevel);
    }
}
