// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads). A plain stand-in: there
// is no ad network; initialising answers at once. Loads fill with a placeholder ad unless the system
// property "doodle.ads.nofill" is "true", in which case every load fails with "No fill".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String NO_FILL_PROPERTY = "doodle.ads.nofill";

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /**
     * Stand-in only: the error of a load, or null when the load fills.
     */
    public static LoadAdError loadError() {
        return Boolean.getBoolean(NO_FILL_PROPERTY) ? new LoadAdError(3, "No fill.") : null;
    }
}
