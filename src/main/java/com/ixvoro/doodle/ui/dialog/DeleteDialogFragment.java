/*
 * Asks the user to confirm deleting one or more doodles, showing the count in the prompt above an
 * ad banner. newInstance stores the count in the arguments bundle. initView reads it back to
 * choose singular or plural text and then calls loadAd. loadAd's listener either records the ad's
 * package name and loads its icon from Firebase Storage with Glide, or hides rlAd. Keep, delete
 * and cancel are reported to the inherited listener and close the dialog; tapping the icon logs
 * ad_click and passes the package name to AdClickHandler.
 */
package com.ixvoro.doodle.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class DeleteDialogFragment extends BaseDialogFragment {
    @BindView(R.id.rl_ad)
    public RelativeLayout rlAd;
    @BindView(R.id.iv_image_ad)
    public ImageView ivImageAd;
    @BindView(R.id.tv_text)
    public TextView tvText;
    public String adPackageName;

    public static DeleteDialogFragment newInstance(int num) {
        DeleteDialogFragment fragment = new DeleteDialogFragment();
        // Supply num input as an argument.
        Bundle args = new Bundle();
        // The count is kept in the arguments bundle rather than a field, so it is read back from
        // there in initView.
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // The fragment must be created through newInstance, because the count is read from the
        // bundle that method sets.
        int num = getArguments().getInt("num");
        // Only a count of exactly 1 gets the fixed singular prompt; every other value, including
        // 0, uses the plural format.
        if (num == 1) {
            tvText.setText(R.string.delete_doodle_prompt);
        } else {
            // The plural string is a format pattern filled with num; for example, num 3 puts 3
            // into delete_doodles_prompt.
            tvText.setText(String.format(getString(R.string.delete_doodles_prompt), num));
        }
        loadAd();
    }

    public final void loadAd() {
        AdLoader.getInstance().requestComposeAd(new ComposeAdListener() {
            @Override
            public void onLoaded(String packageName, String packageTitle, String packageSubtitle, String packageIconPath) {
                adPackageName = packageName;
                FirebaseStorage storage = FirebaseStorage.getInstance(AdClickHandler.getInstance().getFirebaseApp());
                StorageReference storageRef = storage.getReference().child(packageIconPath);
                Glide.with(DeleteDialogFragment.this)
                        .load(storageRef)
                        .into(ivImageAd);
            }

            @Override
            public void onLoadFailed() {
                // Without an ad, the banner area is removed from the layout and adPackageName
                // stays null.
                rlAd.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_delete;
    }

    @OnClick({R.id.bt_keep, R.id.bt_delete, R.id.bt_cancel})
    public void click(View view) {
        if (listener != null) {
            listener.onDialogClick(this, view);
        }
        // The dialog closes after every button, so the caller must act on the tapped view inside
        // onDialogClick.
        dismiss();
    }

    @OnClick(R.id.iv_image_ad)
    public void clickAd() {
        // Skips logging and the handler while no ad has loaded.
        if (!TextUtils.isEmpty(adPackageName)) {
            Analytics.logEvent(getContext(), "ad_click", "packageName:" + adPackageName);
            AdClickHandler.getInstance().handleAdClick(adPackageName);
        }
    }
}
