/*
 * Dialog shown when leaving a drawing, offering save-and-exit, cancel-and-continue and close, plus
 * a composed ad. initView requests the ad. If the load fails, the ad area is hidden. If it
 * succeeds, the package name is kept and the image is loaded from the Firebase Storage of the ad
 * app. Tapping the image logs the click and hands the package name to AdClickHandler.
 */
package com.ixvoro.doodle.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import unnamed.AdClickHandler;
import unnamed.AdLoader;
import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.ComposeAdListener;
import com.bumptech.glide.Glide;

public class BackDialogFragment extends BaseDialogFragment {
    @BindView(R.id.rl_ad)
    public RelativeLayout rlAd;
    @BindView(R.id.iv_image_ad)
    public ImageView ivImageAd;
    /**
     * This is set only when an ad loads. Until then it stays empty, and clickAd does nothing.
     */
    public String packageName;

    public static BackDialogFragment newInstance() {
        return new BackDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_back;
    }

    @Override
    public void initView() {
        loadAd();
    }

    public final void loadAd() {
        AdLoader.getInstance().requestComposeAd(new ComposeAdListener() {
            @Override
            public void onLoadFailed() {
                rlAd.setVisibility(View.GONE);
            }

            @Override
            public void onLoaded(String packageName, String title, String desc, String imagePath) {
                BackDialogFragment.this.packageName = packageName;
                // The image path is looked up in the storage of the FirebaseApp supplied by
                // AdClickHandler, not the default app.
                StorageReference httpsReference = FirebaseStorage.getInstance(AdClickHandler.getInstance().getFirebaseApp()).getReference().child(imagePath);
                Glide.with(BackDialogFragment.this).load(httpsReference).into(ivImageAd);
            }
        });
    }


    @OnClick({R.id.tv_save_exit, R.id.tv_cancel_continue, R.id.iv_close})
    public void click(View view) {
        if (listener != null) {
            listener.onDialogClick(this, view);
        }
        // All three buttons dismiss the dialog after notifying the listener, unlike a tap on the
        // ad image.
        dismiss();
    }

    @OnClick(R.id.iv_image_ad)
    public void clickAd() {
        if (!TextUtils.isEmpty(packageName)) {
            Analytics.logEvent(getContext(), "ad_click", "packageName:" + packageName);
            AdClickHandler.getInstance().handleAdClick(packageName);
        }
    }
}
