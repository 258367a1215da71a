/*
 * Drives the app under Robolectric for the UI tests. launch reads the launcher activity from the
 * package manager, runs it, and idles the main looper until it has started MainActivity, then
 * builds that activity from the same intent. idle advances the looper clock and runs the tasks
 * that fall due; the test helpers call it after every action so that posted work, fragment
 * transactions and dialogs settle. waitFor polls a condition while background threads run, item
 * forces a layout pass so list holders exist, and screenshot renders the window into a bitmap.
 */
package com.ixvoro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.doodle.ui.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app as its launcher intent does and drives the main looper. */
public final class App {
    private App() {
    }

    /** Launches the launcher activity (the splash), lets it finish and returns the MainActivity it opens. */
    public static MainActivity launch() throws Exception {
        // ButterKnife's click debounce flag is static: a test that ended before it was set again leaves it off
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        // The start intent comes from the manifest's launcher entry, so the test starts whatever
        // activity the manifest marks, as a real launch would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String splashName = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // setup() runs create, start, resume and the first layout, so anything the splash
        // schedules on start is already posted here.
        Activity splash = Robolectric.buildActivity(Class.forName(splashName).asSubclass(Activity.class), launcher)
                .setup().get();
        // If the splash has not started the next activity within 3.5 seconds of looper time, next
        // is null and next.getComponent() below throws.
        idle(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity gets the exact intent the splash started, so any extras it carries arrive
        // as in the real flow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the tasks posted during MainActivity's setup before the caller looks up its
        // fragments.
        idle(500);
        return main;
    }

    /** Runs the main looper's tasks, advancing the clock by the given milliseconds. */
    public static void idle(long millis) {
        // This moves the clock by millis and runs the tasks due by then. The plain idle()
        // afterwards runs whatever those tasks posted for the current time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for two minutes at most (the video export takes long). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 2400 rounds of 50 ms give the two-minute cap. The real sleep lets background threads
        // progress, and idle(50) runs the callbacks they post to the main looper.
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The item view at pos, laying the list out first where it has not been. */
    public static View item(RecyclerView rv, int pos) {
        // A holder exists only for bound, laid-out rows. When it is missing, the list is measured
        // and laid out at 1200 by 1200 pixels so that the rows within that area get bound.
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            int spec = View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY);
            rv.measure(spec, spec);
            rv.layout(0, 0, 1200, 1200);
        }
        // For a pos outside the laid-out area there is still no holder, and this line throws a
        // NullPointerException.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Draws the activity's window into a PNG file. */
    public static Bitmap screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already be laid out;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // With a null file, nothing is written and the bitmap is only returned for pixel checks.
        if (file != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return bitmap;
    }
}
