/*
 * Application subclass that keeps a static instance and a list of the activities currently
 * registered. onCreate sets the instance, creates the list and replaces the SERIF typeface. It
 * then configures analytics, installs fragment navigation with its animations, and starts the ad
 * click handler. BaseActivity adds itself to the list during its onCreate and removes itself in
 * onDestroy.
 */
package com.ixvoro.doodle.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.ixvoro.doodle.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.weikaiyun.fragmentation.Fragmentation;
import androidx.multidex.MultiDex;
import unnamed.AdClickHandler;

public class MyApp extends Application {
    /**
     * Null until onCreate runs, so getInstance must not be used earlier, for example from
     * attachBaseContext.
     */
    public static MyApp instance;
    /**
     * Created in onCreate; any call to addActivity, removeActivity or finishAllActivities before
     * that fails with a NullPointerException.
     */
    public List<Activity> activities;

    public static MyApp getInstance() {
        return instance;
    }

    public final void setInstance(MyApp instance) {
        MyApp.instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);
        activities = new ArrayList<>();
        // Runs before any activity is created, so screens see the replaced typeface from the
        // start.
        overrideSystemFont();

        UMConfigure.setLogEnabled(false);
        // The app key is read from a string resource rather than written in code.
        UMConfigure.init(this, getResources().getString(R.string.umeng_appkey), "google_play", 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        Fragmentation.FragmentationBuilder builder = Fragmentation.builder();
        builder.stackViewMode(0);
        builder.debug(false);
        // Animations are passed in enter, pop-exit, pop-enter, exit order.
        builder.animation(R.anim.v_fragment_enter, R.anim.v_fragment_pop_exit, R.anim.v_fragment_pop_enter, R.anim.v_fragment_exit);
        builder.install();

        AdClickHandler adClickHandler = AdClickHandler.getInstance();
        adClickHandler.setDebug(false);
        adClickHandler.init(this, "YOUR_FIREBASE_APP_ID");
    }

    // replaces the SERIF typeface with the bundled font
    public final void overrideSystemFont() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PingFangSCMedium.ttf");
        try {
            // Reflection on the static SERIF field. A failed lookup or write is only printed,
            // which leaves the system serif font in place.
            Field declaredField = Typeface.class.getDeclaredField("SERIF");
            declaredField.setAccessible(true);
            // The receiver is null because the field is static.
            declaredField.set(null, tf);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list once, even if it registers twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        // Only a listed activity is finished, so a second removeActivity call for the same
        // activity does nothing.
        if (activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivities() {
        // The list is not modified here; each BaseActivity removes itself later, when its
        // onDestroy calls removeActivity.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs after super.attachBaseContext, because MultiDex.install needs the base context to
        // be attached.
        MultiDex.install(this);
    }
}
