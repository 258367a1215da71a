// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads): a banner whose ad is a
// plain coloured view with the word "Ad", of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        // May be set again here, while the SDK's AdView throws IllegalStateException when the size
        // is set a second time.
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers on the main looper, so a listener set just after this call hears the result.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            LoadAdError error = MobileAds.loadError();
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            removeAllViews();
            // Without a size this throws NullPointerException inside the posted task; the SDK's
            // loadAd throws IllegalStateException at once when the size or unit id is unset.
            addView(placeholder, new LayoutParams((int) (adSize.width() * density + 0.5f), (int) (adSize.getHeight() * density + 0.5f)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * The placeholder neither refreshes nor plays, so there is nothing to pause.
     */
    public void pause() {
        // Nothing runs between loads.
    }

    public void resume() {
        // Nothing was paused.
    }

    /**
     * After this the banner is empty and no load answers any more.
     */
    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
