/*
 * Splash screen that opens MainActivity only after a fixed 3000 ms delay has passed and the
 * presenter has reported its ad ready. Both the timer and onAdReady call navigateToMain, which
 * checks both flags, so whichever finishes last navigates. It also lends the presenter int storage
 * in the private "config" preferences.
 */
package com.ixvoro.doodle.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.base.BaseMvpActivity;

import unnamed.Analytics;
import unnamed.SplashPresenter;
import unnamed.SplashPresenterImpl;
import unnamed.SplashView;

public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashView {
	/**
	 * The delay is in milliseconds, passed to postDelayed.
	 */
	private static final int COUNTDOWN_TIME = 3000;

	public Handler handler = new Handler();
	public boolean timerFinished = false;
	public boolean adLoaded = false;

	public SharedPreferences sharedPrefs;

	@Override
	public int getLayoutId() {
		return R.layout.aty_splash;
	}

	@Override
	public void initData() {
		sharedPrefs = getSharedPreferences("config", MODE_PRIVATE);

		// The ad starts loading before the delay is posted, so both run at the same time.
		presenter.loadAd();

		// Main screen opens only once both the delay and the ad are done
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				timerFinished = true;
				navigateToMain();
			}
		}, COUNTDOWN_TIME);
	}

	/**
	 * A splash left before the delay ends (back) must not open the main screen later.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public SplashPresenter createPresenter() {
		return new SplashPresenterImpl();
	}

	@Override
	public int getConfigInt(String key) {
		// The preferences are opened lazily in case the presenter calls this before initData
		// assigns them; a missing key returns -1.
		if (sharedPrefs == null) {
			sharedPrefs = getSharedPreferences("config", MODE_PRIVATE);
		}
		return sharedPrefs.getInt(key, -1);
	}

	@Override
	public void putConfigInt(String key, int value) {
		if (sharedPrefs == null) {
			sharedPrefs = getSharedPreferences("config", MODE_PRIVATE);
		}
		// commit writes synchronously on the calling thread, unlike apply.
		sharedPrefs.edit().putInt(key, value).commit();
	}

	@Override
	public void onAdReady() {
		adLoaded = true;
		navigateToMain();
	}

	public final void navigateToMain() {
		// Example: if the ad is ready at 1200 ms, adLoaded is set but nothing happens until the
		// timer sets timerFinished at 3000 ms. If the ad never becomes ready, the splash stays.
		if (timerFinished && adLoaded) {
			Analytics.logEvent(SplashActivity.this, "splash_main");
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Analytics.logEvent(SplashActivity.this, "splash_back");
				break;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
