/*
 * Builds a SENDTO mailto intent with no recipient. The subject is the app's label and version, the
 * body the device maker, model and Android release, and a chooser is shown for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens a mail app with a feedback message naming the app version and the device.
 */
public class FeedbackUtils {

    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + context.getApplicationInfo().loadLabel(context.getPackageManager())
                + " " + Analytics.getVersionName(context));
        // The two leading newlines leave room for the user's own text above the device line.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
