/*
 * Shows a full-screen promotion for another app, using the time, package name, name, description
 * and icon path passed in the launching Intent. On start it logs a show event, loads the icon from
 * Firebase Storage with Glide, fills the texts and starts the countdown that keeps the close
 * button hidden. Closing tells AdManager whether the time was -1 and then finishes the activity.
 * Installing logs an event and opens the store page for the package. The timer is cancelled in
 * onDestroy so that its callbacks stop once the activity is gone.
 */
package com.ixvoro.doodle.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.base.BaseMvpActivity;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdClickHandler;
import unnamed.AdManager;
import unnamed.Analytics;
import com.bumptech.glide.Glide;
import unnamed.InternalAdPresenter;
import unnamed.InternalAdPresenterImpl;
import unnamed.InternalAdView;
import unnamed.Logger;

public class InternalAdActivity extends BaseMvpActivity<InternalAdPresenter> implements InternalAdView {
    @BindView(R.id.tvTimer)
    public TextView tvTimer;

    @BindView(R.id.btClose)
    public Button btClose;

    @BindView(R.id.ivIcon)
    public ImageView ivIcon;

    @BindView(R.id.tvName)
    public TextView tvName;

    @BindView(R.id.tvDesc)
    public TextView tvDesc;

    public int timeSeconds;
    public String packageName;
    public String appName;
    public String description;
    public String iconPath;

    @Override
    public int getLayoutId() {
        return R.layout.aty_internal_ad;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing "time" extra reads as 0, which startCountdown treats as no countdown, so the
        // close button shows at once.
        timeSeconds = intent.getIntExtra("time", 0);
        packageName = intent.getStringExtra("packageName");
        appName = intent.getStringExtra("name");
        description = intent.getStringExtra("desc");
        iconPath = intent.getStringExtra("icon");
        Logger.log("time: " + timeSeconds + ", packageName: " + packageName);

        Map<String, Object> map = new HashMap<>();
        // The time goes into the event map as a String, built by concatenating it with an empty
        // string.
        map.put("time", "" + timeSeconds);
        map.put("packageName", packageName);
        Analytics.logEvent(InternalAdActivity.this, "showInternal_ad_page", map);

        loadIcon();
        bindTexts();
        startCountdown();
    }

    public CountDownTimer timer;
    /**
     * Only a strictly positive time starts a timer: 5 runs 5000 ms with one tick each second,
     * while 0 or -1 take the else branch.
     */
    public final void startCountdown() {
        // The close button stays hidden until the countdown ends
        if (timeSeconds > 0) {
            btClose.setVisibility(View.GONE);
            tvTimer.setVisibility(View.VISIBLE);
            // The reference is kept in a field so onDestroy can cancel it; otherwise onFinish
            // could fire after the activity is destroyed.
            timer = new CountDownTimer(timeSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining milliseconds, so +1 rounds
                    // up. At 4999 ms it shows "5s", and below 1000 ms it shows "1s".
                    tvTimer.setText((millisUntilFinished / 1000 + 1) + "s");
                }

                @Override
                public void onFinish() {
                    tvTimer.setVisibility(View.GONE);
                    btClose.setVisibility(View.VISIBLE);
                }
            }.start();
        } else {
            btClose.setVisibility(View.VISIBLE);
            tvTimer.setVisibility(View.GONE);
        }
    }

    public final void loadIcon() {
        // The icon path is taken as a child path under the root of the Firebase app supplied by
        // AdClickHandler, not of the default Firebase app.
        StorageReference storageRef = FirebaseStorage.getInstance(AdClickHandler.getInstance().getFirebaseApp()).getReference();
        StorageReference iconRef = storageRef.child(iconPath);
        // Glide is given the StorageReference itself, not a URL, and loads into ivIcon tied to
        // this activity's lifecycle.
        Glide.with(this).load(iconRef).into(ivIcon);
    }

    public final void bindTexts() {
        tvName.setText(appName);
        tvDesc.setText(description);
    }

    @Override
    public void doNothing() {

    }

    @Override
    public InternalAdPresenter createPresenter() {
        return new InternalAdPresenterImpl();
    }

    @OnClick(R.id.btClose)
    public void onClose() {
        // The flag passed is false only when the ad was launched with time -1; for example 0 or 5
        // pass true.
        AdManager.Companion.instance().setActive(timeSeconds != -1);
        finish();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btInstall)
    public void onInstall() {
        Map<String, Object> map = new HashMap<>();
        map.put("time", "" + timeSeconds);
        map.put("packageName", packageName);
        Analytics.logEvent(InternalAdActivity.this, "internal_ad_go_play", map);

        AdClickHandler.getInstance().openStore(packageName);
    }
}
