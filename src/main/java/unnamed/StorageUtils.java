/*
 * copyUri opens a content stream and passes it to copy, which writes it to a file; the other two
 * helpers resolve app-private folders.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own folders and copying picked content into them.
 */
public class StorageUtils {

    /**
     * Copies the content behind uri into dest; false when it cannot be read or written.
     */
    public static boolean copyUri(Context context, Uri uri, File dest) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream counts as failure; this try closes the input, while copy closes only
            // its output.
            return in != null && copy(in, dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes what in holds into dest; false when it cannot be read or written.
     */
    public static boolean copy(InputStream in, File dest) {
        // An existing dest is truncated and overwritten.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            // Each pass writes exactly the n bytes read, so a short last read, e.g. 100 of 8192,
            // adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static File getTempDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The folder subDir under the app's external files (internal files when there is no external
     * storage), made when missing.
     */
    public static String getDirectory(Context context, String subDir) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), subDir);
        // mkdirs returns false when the folder already exists, and its result is ignored, so the
        // path is returned even if creation failed.
        dir.mkdirs();
        return dir.getPath();
    }
}
