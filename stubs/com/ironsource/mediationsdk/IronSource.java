// Stand-in for the IronSource ad mediation SDK (com.ironsource.mediationsdk), not served here: a
// plain stand-in with the two lifecycle calls the app makes. It loads and shows no ads, so there
// is nothing to pause or resume.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {

    private IronSource() {
    }

    public static void onResume(Activity activity) {
        // no ad is ever shown here
    }

    public static void onPause(Activity activity) {
        // no ad is ever shown here
    }
}
