/*
 * Videos and images share getUri, which looks the absolute path up in one MediaStore table by its
 * DATA column and falls back to a file Uri.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The Uri string to save or share an exported file by: its MediaStore entry when the media
 * store holds it, else a file Uri.
 */
public class PathUtils {

    public static String getVideoUri(Context context, String absPath) {
        return getUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, absPath);
    }

    public static String getImageUri(Context context, String absPath) {
        return getUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, absPath);
    }

    private static String getUri(Context context, Uri table, String absPath) {
        // A null cursor is accepted by try-with-resources and checked below.
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{absPath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The first match's _ID is appended to the table Uri, e.g. id 42 gives the table
                // Uri plus /42.
                return ContentUris.withAppendedId(table, cursor.getLong(0)).toString();
            }
        }
        return Uri.fromFile(new File(absPath)).toString();
    }
}
