/*
 * Builds one ACTION_SEND Intent carrying the Uri as EXTRA_STREAM with a read grant, then starts it
 * directly or through a chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an exported image (mediaType 0) or video (1) with one app, or through the chooser when
 * no package is given.
 */
public class ShareUtils {

    public static void share(Context context, int mediaType, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any mediaType other than 0 is shared as video.
        intent.setType(mediaType == 0 ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        // The grant lets the receiving app read a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
