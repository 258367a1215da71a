/*
 * Process-wide singleton for the house-ad side. init must run before anything else, and only once
 * per process: it keeps the application context that openStore passes on, and it creates the
 * Firebase app named FIREBASE_APP_NAME, separate from the default app, which Firebase will not
 * create twice under one name. Ads count as removed while either adRemoved or vip is set, so
 * removeAds and setVip each hide them, and clearing one flag leaves the other in force. A click
 * goes through handleAdClick to the store page. log writes only while debug is on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * The house-ad (cross-promotion) side: its own Firebase app, whose Storage holds the ad icons,
 * the ad-removal state, and the store page of a promoted app.
 */
public class AdClickHandler {
    public static final String FIREBASE_APP_NAME = "ad_manager";
    private static final String TAG = "AdClickHandler";
    private static AdClickHandler instance;

    public Context context;
    public FirebaseApp firebaseApp;
    public boolean debug;
    public boolean adRemoved;
    public boolean vip;

    public static synchronized AdClickHandler getInstance() {
        if (instance == null) {
            instance = new AdClickHandler();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String firebaseAppId) {
        // The application context is kept instead of the caller's, so the singleton never holds on
        // to an activity.
        this.context = context.getApplicationContext();
        FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId(firebaseAppId).build();
        firebaseApp = FirebaseApp.initializeApp(this.context, options, FIREBASE_APP_NAME);
        log("init " + firebaseAppId);
    }

    public FirebaseApp getFirebaseApp() {
        return firebaseApp;
    }

    public void setAdRemoved(boolean adRemoved) {
        this.adRemoved = adRemoved;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void removeAds() {
        setAdRemoved(true);
    }

    public boolean isAdRemoved() {
        // VIP status counts as removal on its own, so a VIP user sees no house ads even with
        // adRemoved false.
        return adRemoved || vip;
    }

    public void handleAdClick(String packageName) {
        log("click " + packageName);
        openStore(packageName);
    }

    public void openStore(String packageName) {
        Analytics.openStorePage(context, packageName);
    }

    public final void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
