/*
 * A draggable floating panel that plays a YouTube tutorial and offers a background image,
 * downloaded from Firebase Storage on first tap and then handed to a BgListener as a local path.
 * initView inflates and binds the layout; loadVideo records the video and aspect ratio, sizes the
 * content through updateSize and queues the video once the player is ready. Dragging moves the
 * panel by translation, and on release or on each zoom frame keepInBounds pulls it back inside the
 * parent. The downloadTask field is shared by bg, the download callbacks and onDetachedFromWindow:
 * setting it to null marks a cancel, which onDownloadFailed treats as no failure.
 */
package com.ixvoro.doodle.weights;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.jiang.android.pbutton.CProgressButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.File;

import unnamed.AdManager;
import unnamed.Analytics;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import androidx.lifecycle.Lifecycle;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import unnamed.StorageUtils;
import unnamed.TutorialPlayable;
import unnamed.ToastUtils;
import unnamed.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public class TutorialFloatingView extends FrameLayout implements TutorialPlayable {

    @BindView(R.id.cpb_bg)
    public CProgressButton cProgressButton;
    @BindView(R.id.youtubePlayerView)
    public YouTubePlayerView youtubePlayerView;
    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;

    /**
     * Read by updateSize and zoom to choose the 240 dp or 120 dp inner width; zoom flips it as the
     * animation starts, not when it ends.
     */
    public boolean expanded = false;
    /**
     * Divides the inner width in updateSize and applyZoomFrame to give the video height; loadVideo
     * replaces it.
     */
    public float aspectRatio = 0.5625F;  // 默认宽高比

    /**
     * Null until the player-ready callback in loadVideo runs, so pausePlayer does nothing before
     * then.
     */
    public YouTubePlayer videoPlayer;
    public String videoId;

    public String bgImageName;

    /**
     * View-local coordinates of the last ACTION_DOWN; they are not updated during a drag.
     */
    public float touchDownX;
    public float touchDownY;

    public ValueAnimator zoomAnimator;
    /**
     * Set by downloadBackground and set to null on each cancel; a finished download leaves it set.
     */
    public StorageTask<FileDownloadTask.TaskSnapshot> downloadTask;
    public BgListener listener;

    public TutorialFloatingView(Context context) {
        this(context, null);
    }

    public TutorialFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TutorialFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Releases the player, cancels any download so no download callback touches a detached
     * view, and stops a running zoom.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        youtubePlayerView.release();
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        // A zoom still running would keep this view in the bounds of a parent it no longer has.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are relative to this view, which moves with the finger, so the offset
        // from the touch-down point is the distance moved since the last event. Example: down at
        // x=50, finger moves 10 px, the event reads 60, translation grows by 10 and the next event
        // reads 50 again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;

                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                keepInBounds();
                break;
        }
        // Returning true for every action keeps the gesture here, so MOVE and UP keep arriving.
        return true;
    }

    @OnClick(R.id.cpb_bg)
    public void bg() {
        // A tap during a download cancels it; any other tap uses the file on disk or starts a
        // download.
        if (cProgressButton.getState() == CProgressButton.STATE.PROGRESS
                && downloadTask != null) {
            downloadTask.cancel();
            // Setting the task to null here lets onDownloadFailed tell this cancel apart from a
            // real error.
            downloadTask = null;
            Logger.log("取消下载");
            cProgressButton.normal(1);
        } else {
            // Same local path as in setBgImagePath; bgImageName is also the storage path passed to
            // downloadBackground.
            File bgFile = new File(StorageUtils.getDirectory(getContext(), "bg_tutorial") + "/" + bgImageName);
            if (bgFile.exists()) {
                if (listener != null) {
                    listener.onBgReady(bgFile.getAbsolutePath());
                }
            } else {
                // On success, onDownloadComplete calls bg again.
                downloadBackground(bgImageName, bgFile);
            }
        }
    }

    @OnClick(R.id.sim_close)
    public void close() {
        Analytics.logEvent(getContext(),
                "tutorial_floating_close",
                "videoId:" + videoId);
        // Does nothing when the panel has no parent.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Adds the smallest translation that puts the panel inside the parent horizontally and between
     * 55 dp from the top and 68 dp (plus banner height when a banner shows) from the bottom.
     * Example: parent width 1080, x=1000, width 300 gives right edge 1300, so dx = -220 and x
     * becomes 780. Only one edge per axis is tested; a panel wider than the parent is aligned on
     * the left, and one taller than the band on the top.
     */
    public final void keepInBounds() {
        int topPadding = Analytics.dpToPx(getContext(), 55);
        int bottomPadding = (AdManager.Companion.getInstance().hasBanner())
                ? Analytics.dpToPx(getContext(), 68) + AdManager.Companion.getInstance().getBannerHeight()
                : Analytics.dpToPx(getContext(), 68);

        // Must run while attached, since the parent's size bounds the result.
        ViewGroup parent = (ViewGroup) getParent();
        // getX already includes translation, so the correction is added to the current
        // translation.
        float newLeft = getX();
        float newRight = getX() + getWidth();
        float newTop = getY();
        float newBottom = getY() + getHeight();

        float dx = 0;
        float dy = 0;

        if (newLeft < 0) {
            dx = -newLeft;
        } else if (newRight > parent.getWidth()) {
            dx = parent.getWidth() - newRight;
        }

        if (newTop < topPadding) {
            dy = topPadding - newTop;
        } else if (newBottom > parent.getHeight() - bottomPadding) {
            dy = parent.getHeight() - bottomPadding - newBottom;
        }

        setTranslationX(getTranslationX() + dx);
        setTranslationY(getTranslationY() + dy);
    }

    /**
     * Downloads into a ".temp" file and renames it only on success, so a partial file never sits
     * at the path that bg and setBgImagePath test for existence.
     */
    public final void downloadBackground(final String bgImagePath, final File bgFile) {
        cProgressButton.startDownLoad();
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference ref = storage
                .getReference()
                .child(bgImagePath);

        final File tempFile = new File(bgFile.getAbsolutePath() + ".temp");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // Keeping the task lets a tap or detach cancel it; progress, success and failure report
        // back through the three callbacks below.
        downloadTask = ref.getFile(tempFile)
                .addOnSuccessListener(taskSnapshot -> onDownloadComplete(tempFile, bgFile, taskSnapshot))
                .addOnProgressListener(this::onDownloadProgress)
                .addOnFailureListener(this::onDownloadFailed);
    }

    private void onDownloadComplete(File tempFile, File bgFile, FileDownloadTask.TaskSnapshot taskSnapshot) {
        // On a failed rename the button shows the same state as a failed download.
        boolean result = tempFile.renameTo(bgFile);
        if (result) {
            cProgressButton.normal(0);
            Logger.log("下载成功");

            // 下载完成后立即把背景交给监听
            bg();
        } else {
            Logger.log("下载失败：修改名字失败");
            cProgressButton.normal(2);
        }
    }

    private void onDownloadProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
        long totalByteCount = taskSnapshot.getTotalByteCount();
        long bytesTransferred = taskSnapshot.getBytesTransferred();
        Logger.log("下载进度：" + bytesTransferred + "/" + totalByteCount);
        // Multiplying before dividing keeps whole-percent precision: 512 of 2048 bytes gives
        // 51200/2048 = 25.
        cProgressButton.download((int) ((bytesTransferred * 100) / totalByteCount));
    }

    private void onDownloadFailed(Exception e) {
        // A cancelled download (a tap during it, or the panel closed) has no task left and is no
        // failure.
        if (downloadTask == null) {
            return;
        }
        Logger.log("下载失败：" + e.getMessage());
        cProgressButton.normal(2);


        // The toast shows only for a real failure.
        ToastUtils.show(R.string.info_cant_download_tutorial);
    }

    /**
     * Inflates with no root and then adds the view, so the layout's root becomes this frame's only
     * child; ButterKnife binds fields and clicks from that inflated view.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_tutorial_floating, null);
        ButterKnife.bind(this, view);
        addView(view);

        // A static call on CProgressButton registers the three status labels in this order.
        CProgressButton.initStatusString(new String[]{
                getResources().getString(R.string.gallery_download_init),
                getResources().getString(R.string.gallery_download_open),
                getResources().getString(R.string.gallery_download_fail)
        });
    }

    /**
     * Example at 1 px per dp, collapsed, ratio 0.5625: width = 12 + 120 = 132 and height =
     * (int)(67 + 120/0.5625) = (int)280.33 = 280.
     */
    public final void updateSize() {
        int height = Analytics.dpToPx(getContext(), 67);
        int padding = Analytics.dpToPx(getContext(), 12);
        int width = Analytics.dpToPx(getContext(), expanded ? 240 : 120);
        ViewGroup.LayoutParams contentLayoutParams = rlContent.getLayoutParams();
        contentLayoutParams.width = padding + width;
        contentLayoutParams.height = (int) (height + width / aspectRatio);
        rlContent.setLayoutParams(contentLayoutParams);
    }

    /**
     * Runs on each zoom frame with the same formula as updateSize, then keeps the growing panel
     * inside the parent.
     */
    private void applyZoomFrame(ViewGroup.LayoutParams contentLayoutParams, int padding, int height, ValueAnimator animator) {
        int innerWidth = (int) animator.getAnimatedValue();

        contentLayoutParams.width = padding + innerWidth;
        contentLayoutParams.height = (int) (height + innerWidth / aspectRatio);
        rlContent.setLayoutParams(contentLayoutParams);

        keepInBounds();
    }

    public void setBgImagePath(String bgImageName) {
        this.bgImageName = bgImageName;

        // A null or empty name hides the button, so no background can be requested.
        if (TextUtils.isEmpty(bgImageName)) {
            cProgressButton.setVisibility(View.GONE);
        } else {
            File bgFile = new File(StorageUtils.getDirectory(getContext(), "bg_tutorial") + "/" + bgImageName);
            if (bgFile.exists()) {
                // The button starts in the state that matches whether the file is already on disk.
                cProgressButton.normal(0);
            } else {
                cProgressButton.normal(1);
            }
            cProgressButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnBgListener(BgListener listener) {
        this.listener = listener;
    }

    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Records the ratio and sizes the content before the player is ready.
     */
    public void loadVideo(final Lifecycle lifecycle, final String videoId, final float aspectRatio) {
        this.videoId = videoId;
        this.aspectRatio = aspectRatio;
        updateSize();

        // The player view observes the lifecycle, so it follows the host's lifecycle.
        lifecycle.addObserver(youtubePlayerView);
        // The callback may arrive later; only then is videoPlayer set and the video loaded or cued
        // from 0 seconds.
        youtubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(YouTubePlayer player) {
                videoPlayer = player;
                YouTubePlayerUtils.loadOrCueVideo(player, lifecycle, videoId, 0);
            }
        });
        youtubePlayerView.exitFullScreen();
    }

    @OnClick(R.id.sim_zoom)
    public void zoom() {
        Analytics.logEvent(getContext(),
                "tutorial_floating_zoom",
                "videoId:" + videoId);
        final ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();

        final int padding = Analytics.dpToPx(getContext(), 12);
        // The animated value is the inner width, so the padding is taken off the current width.
        final int from = layoutParams.width - padding;
        // The target comes from expanded before this call flips it.
        final int to = Analytics.dpToPx(getContext(), expanded ? 120 : 240);
        final int height = Analytics.dpToPx(getContext(), 67);

        // Cancels a running zoom so two animators never set the size at once; since from is read
        // from the current width, a reversed zoom starts where the last one stopped.
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
        }

        zoomAnimator = ValueAnimator.ofInt(from, to);
        zoomAnimator.setDuration(250);
        zoomAnimator.addUpdateListener(animation -> applyZoomFrame(layoutParams, padding, height, animation));
        zoomAnimator.start();

        // Flipped at once, so a second tap mid-animation heads back the other way.
        expanded = !expanded;
    }

    /**
     * Receives the absolute path of a background file that exists on disk.
     */
    public interface BgListener {
        void onBgReady(String path);
    }
}
