/*
 * Both overloads toast through MyApp.getInstance(), one with a string resource id and one with
 * text; Toast needs a Looper thread such as the main one.
 */
package unnamed;

import android.widget.Toast;

import com.ixvoro.doodle.base.MyApp;

/**
 * Short toasts on the application context, so callers need no context of their own.
 */
public class ToastUtils {

    public static void show(int resId) {
        Toast.makeText(MyApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
