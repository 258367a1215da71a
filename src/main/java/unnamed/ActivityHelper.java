/*
 * One static helper that sets any activity passed in to portrait, whatever the device rotation.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Per-screen setup before the window is made. The canvas is sized from the screen's width and
 * height, so screens stay portrait.
 */
public class ActivityHelper {

    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
