/*
 * Shows a dialog with sign-in, watch-ad and cancel buttons above an ad banner whose icon comes
 * from Firebase Storage. initView starts loadAd. On success the listener stores the ad's package
 * name and loads its icon into ivImageAd with Glide; on failure it hides the whole rlAd block.
 * Button clicks go to the listener inherited from BaseDialogFragment and then close the dialog.
 * Tapping the icon logs an event and hands the stored package name to AdClickHandler.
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
import unnamed.Analytics;
import unnamed.AdLoader;
import unnamed.BaseDialogFragment;
import unnamed.ComposeAdListener;
import com.bumptech.glide.Glide;

public class CreateDialogFragment extends BaseDialogFragment {
    @BindView(R.id.rl_ad)
    public RelativeLayout rlAd;
    @BindView(R.id.iv_image_ad)
    public ImageView ivImageAd;
    /**
     * Stays null until an ad loads, so clickAd does nothing if the icon is tapped before then or
     * after a failed load.
     */
    public String adPackageName;

    public static CreateDialogFragment newInstance() {
        return new CreateDialogFragment();
    }

    @Override
    public void initView() {
        loadAd();
    }

    public final void loadAd() {
        AdLoader.getInstance().requestComposeAd(new ComposeAdListener() {
            @Override
            public void onLoaded(String packageName, String packageTitle, String packageSubtitle, String packageIconPath) {
                adPackageName = packageName;
                // The storage instance is built from the FirebaseApp that AdClickHandler holds, so
                // packageIconPath is resolved against that app's storage.
                FirebaseStorage storage = FirebaseStorage.getInstance(AdClickHandler.getInstance().getFirebaseApp());
                StorageReference storageRef = storage.getReference().child(packageIconPath);
                Glide.with(CreateDialogFragment.this)
                        .load(storageRef)
                        .into(ivImageAd);
            }

            @Override
            public void onLoadFailed() {
                // Hiding the whole block keeps an empty icon frame from showing when no ad is
                // available.
                rlAd.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_create;
    }

    @OnClick({R.id.bt_sign_in, R.id.bt_watch_ad, R.id.bt_cancel})
    public void click(View view) {
        if (listener != null) {
            listener.onDialogClick(this, view);
        }
        // dismiss runs whether or not a listener is set, so each of the three buttons always
        // closes the dialog.
        dismiss();
    }

    @OnClick(R.id.iv_image_ad)
    public void clickAd() {
        if (!TextUtils.isEmpty(adPackageName)) {
            Analytics.logEvent(getContext(), "ad_click", "packageName:" + adPackageName);
            AdClickHandler.getInstance().handleAdClick(adPackageName);
        }
    }
}
