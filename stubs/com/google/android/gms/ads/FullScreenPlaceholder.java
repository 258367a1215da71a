// Part of the Google Mobile Ads stand-in (com.google.android.gms:play-services-ads), with no SDK counterpart:
// the plain full-screen placeholder that interstitial and rewarded ads show, and their load delivery.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FullScreenPlaceholder {
    public static final String CLOSE = "Close";

    private FullScreenContentCallback callback;
    private boolean shown;

    public interface LoadResult {
        void deliver(LoadAdError error);
    }

    /**
     * Answers a load on the main looper, as the SDK does: the error, or null when the load fills.
     */
    public static void load(LoadResult result) {
        new Handler(Looper.getMainLooper()).post(() -> result.deliver(MobileAds.loadError()));
    }

    public void setCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows a full-screen dialog with the word "Ad" and a Close button. The callback hears
     * onAdShowedFullScreenContent and onAdImpression; on close, beforeDismiss (if any) runs and then
     * onAdDismissedFullScreenContent. An ad shows once; a second show, or one on a finishing
     * activity, fails. Back (cancel) closes it early: beforeDismiss is skipped.
     */
    public void show(Activity activity, Runnable beforeDismiss) {
        if (shown || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 0,
                        shown ? "The ad has already been shown." : "The activity is not showing."));
            }
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(48);
        layout.addView(label);
        Button close = new Button(activity);
        close.setText(CLOSE);
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        boolean[] closedEarly = {false};
        dialog.setOnCancelListener(d -> closedEarly[0] = true);
        dialog.setOnDismissListener(d -> {
            if (beforeDismiss != null && !closedEarly[0]) {
                beforeDismiss.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}
