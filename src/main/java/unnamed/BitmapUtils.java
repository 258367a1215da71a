/*
 * Stateless static bitmap helpers. resizeFile shrinks an image file in place; resize and scale
 * return new scaled bitmaps; save writes PNG files; drawWatermark draws onto an existing bitmap,
 * which must therefore be mutable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling, saving and watermarking bitmaps.
 */
public class BitmapUtils {

    /**
     * Rewrites an image file downsampled by powers of two until it fits maxWidth x maxHeight, so it
     * can be decoded whole. quality is used for JPEG files; PNG ignores it. False when the file is
     * not an image or cannot be rewritten.
     */
    public static boolean resizeFile(File file, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size into options without allocating any pixels.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A missing file or a non-image leaves outWidth and outHeight at -1, so it is reported as
        // false.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Example: 4000x3000 with a maximum of 1080x1920 tries 2 (2000 wide, still too big), then
        // 4 (1000x750), and stops at 4.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        if (sampleSize == 1) {
            // Already within bounds, so the file is left untouched and counts as done.
            return true;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return false;
        }
        // Only a name ending in lowercase ".png" is written as PNG; every other name is written as
        // JPEG.
        Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Opening the stream empties the file; the decoded bitmap already holds the pixels.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Recycled whether or not writing succeeded, since the bitmap is never handed out.
            bitmap.recycle();
        }
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scale(Bitmap bitmap, float ratio) {
        // Each side is rounded and kept at 1 or more, since createScaledBitmap rejects zero sizes:
        // 100x3 at 0.1 becomes 10x1.
        return resize(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)));
    }

    /**
     * Writes the bitmap as PNG to dir/name, making dir when missing.
     */
    public static boolean save(Bitmap bitmap, String dir, String name) {
        // The result is ignored; when dir cannot be made, opening the file throws and save returns
        // false.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the watermark, sized by scale, in the bottom right corner of target.
     */
    public static void drawWatermark(Context context, Bitmap target, Bitmap watermark, float scale) {
        float width = watermark.getWidth() * scale;
        float height = watermark.getHeight() * scale;
        // The margin scales with the watermark: 8 dp at density 3 and scale 0.5 is 12 pixels.
        float margin = Analytics.dpToPx(context, 8) * scale;
        float right = target.getWidth() - margin;
        float bottom = target.getHeight() - margin;
        // A null source rectangle draws the whole watermark into the destination. Example: a
        // 200x60 watermark at scale 0.5 on a 1080x1920 target with a margin of 12 fills 968,1878
        // to 1068,1908.
        new Canvas(target).drawBitmap(watermark, null, new RectF(right - width, bottom - height, right, bottom), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
