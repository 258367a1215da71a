/*
 * Static helpers whose only state is a shared Random. The logEvent overloads forward to Umeng's
 * MobclickAgent with a plain id, an id with a label, or an id with a parameter map. The rest
 * serves the UI and the ad code: screen size from the system display metrics, dp-to-pixel
 * conversion, a random opaque colour, this app's version name, and opening a store page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Analytics events (sent to Umeng) and a few device and app helpers.
 */
public class Analytics {

    private static final Random RANDOM = new Random();

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void logEvent(Context context, String eventId, Map<String, ?> params) {
        // Copied into a HashMap<String, Object> because onEventObject takes that type, and a
        // Map<String, ?> cannot be passed as it is.
        MobclickAgent.onEventObject(context, eventId, new HashMap<String, Object>(params));
    }

    /**
     * The screen's size in pixels under the keys "width" and "height".
     */
    public static Map<String, Integer> getScreenSize() {
        // System resources need no context; they give the size of the whole display, not of a
        // window.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Map<String, Integer> size = new HashMap<>();
        size.put("width", metrics.widthPixels);
        size.put("height", metrics.heightPixels);
        return size;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.625 is 26.25, which gives 26 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int randomColor() {
        // Each channel is drawn from 0 to 255 and Color.rgb sets alpha to 255, so the colour is
        // always opaque.
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the package manager cannot find this package.
            return "";
        }
    }

    /**
     * Opens the app's page in the Play Store app, or in a browser when the store is missing.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // A new task, so the application context can open it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, with its flag, is sent again with the web address when no app
            // handles market links.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }
}
