/*
 * Screen base class that BaseActivity subclasses build on. onCreate runs a fixed setup sequence:
 * layout from getLayoutId, registration with MyApp, initPresenter, ButterKnife binding, then the
 * initViews and initData hooks. It manages two dialogs: loadingDialog is created once and reused,
 * while progressDialog is rebuilt on each call. onDestroy dismisses both dialogs and disposes the
 * subscriptions collected in disposables. onPause and onResume forward to the analytics agent in
 * pairs.
 */
package com.ixvoro.doodle.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import butterknife.ButterKnife;

import com.ixvoro.doodle.ui.SplashActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.weikaiyun.fragmentation.SupportActivity;

import java.util.List;

import unnamed.ActivityHelper;
import io.reactivex.disposables.Disposable;
import unnamed.ToastUtils;
import unnamed.BaseView;

public abstract class BaseActivity extends SupportActivity implements BaseView {

    /**
     * Nothing here creates this list, so subclasses that want their subscriptions cleaned up must
     * allocate it. It stays null otherwise, and onDestroy then skips it.
     */
    public List<Disposable> disposables;
    public ProgressDialog loadingDialog;
    public ProgressDialog progressDialog;

    @Override
    public void showLoadingDialog(int msgId) {
        // The dialog is created lazily on first use, so later calls only replace its message text.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(getString(msgId));
        // This check lets a repeated call swap the message without calling show again on a dialog
        // that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Builds a fresh non-cancelable horizontal dialog on every call, starting at 0 of 100, and
     * keeps only the newest one in the field; a previous one still shown is dismissed first.
     */
    @Override
    public void showProgressDialog(int msgId) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(msgId));
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void updateProgress(int size, int totalSize) {
        // Does nothing before showProgressDialog has run. Example: updateProgress(30, 200)
        // replaces the max of 100 set at creation with 200 and puts the bar at 30, which is 15
        // percent.
        if (progressDialog != null) {
            progressDialog.setMax(totalSize);
            progressDialog.setProgress(size);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Only hides the dialog; the object stays in the field so the next showLoadingDialog
        // reuses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // The field is not cleared, so updateProgress after a dismiss still writes to the hidden
        // dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context required by BaseView.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // restored after process death: restart from the splash screen
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task and
            // removes the existing activities. Execution still continues below, so this activity
            // goes on to build its own UI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        ActivityHelper.setup(this);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // annotated views in it.
        setContentView(getLayoutId());
        // Paired with removeActivity in onDestroy; MyApp ignores a duplicate add.
        MyApp.getInstance().addActivity(this);
        // Runs before binding, so a presenter's attach step cannot rely on bound view fields.
        initPresenter();
        ButterKnife.bind(this);
        // initViews runs after bind, so bound fields are already set; initData runs last.
        initViews();
        initData();

        // Applies the StrictMode VM policy only on API 18 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Runs on every activity creation, not once per process.
        UMGameAgent.init(this);
    }

    /**
     * Dismisses the dialogs still shown, cancels subscriptions that are still active and drops the
     * list. removeActivity also finishes this activity.
     */
    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        dismissProgressDialog();
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call below so the agent can time each visit to the screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getLayoutId();

    /**
     * Called from onCreate between registration with MyApp and view binding.
     */
    public abstract void initPresenter();

    public void initViews() {
    }

    public void initData() {
    }
}
