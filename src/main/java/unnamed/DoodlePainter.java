/*
 * Callers drive it stroke by stroke: touchDown, any number of touchMove calls, then touchUp;
 * addStick once per sticker; and undo, redo, clear or setSourceBitmap between strokes. Every
 * change is drawn straight into drawBitmap or overlayBitmap, and the State copies held in done and
 * undone are what undo restores from. Whoever draws the three layers only reads these bitmaps.
 * release recycles them, after which the painter is done.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.BitmapCache;
import com.ixvoro.doodle.model.bean.Pattern;
import com.ixvoro.doodle.model.bean.Stick;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Off-screen drawing engine of the editor, the replay view and the video export. Its bitmaps are
 * scale times the view; touch points and stick rects come in view pixels. Layers from the bottom:
 * background (a colour or a picture), drawing, stickers (overlay). A pattern repeats each stroke
 * rotateNum times around the centre, mirrored too when xSymmetry is set. Every finished stroke and
 * sticker is a state on the undo stack. saveSnapshot marks the state a mode-0 scribble begins from;
 * flush keeps the scribble on the drawing but drops its strokes' states, so the scribble and the
 * sticker added next are undone and redone as one step.
 */
public class DoodlePainter {
    /**
     * With at most 20 states and one always kept, undo reaches back 19 steps at most.
     */
    public static final int MAX_STATES = 20;
    public static final int[] PATTERN_ICONS = {R.drawable.ic_pattern_0, R.drawable.ic_pattern_1,
            R.drawable.ic_pattern_2, R.drawable.ic_pattern_3, R.drawable.ic_pattern_4, R.drawable.ic_pattern_5,
            R.drawable.ic_pattern_6, R.drawable.ic_pattern_7, R.drawable.ic_pattern_8, R.drawable.ic_pattern_9,
            R.drawable.ic_pattern_10, R.drawable.ic_pattern_11, R.drawable.ic_pattern_12, R.drawable.ic_pattern_13};
    /** Rotations of patterns 0-13: ids 2k and 2k+1 share one, the odd id adds the mirror. */
    public static final int[] ROTATIONS = {1, 2, 3, 4, 5, 6, 8};

    public int width;
    public int height;
    public float scale;
    public Bitmap drawBitmap;
    public Bitmap overlayBitmap;
    public Bitmap bgBitmap;
    /**
     * Holds the drawing as it was at touchDown. Each drawStroke starts over from it, so the
     * growing path is drawn once and not piled up.
     */
    public Bitmap strokeBase;
    public Canvas drawCanvas;
    public Canvas overlayCanvas;
    /**
     * SRC replaces pixels, transparency included, so copying a bitmap back also erases whatever
     * was drawn on top of it.
     */
    public Paint copyPaint = new Paint();
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public int bgColor = Color.BLACK;
    public String bgPicturePath = "";
    /** The chosen colour; 0 gives each stroke a random colour. */
    public int color = Color.WHITE;
    /**
     * The painter only stores and returns the mode; nothing here reads it.
     */
    public int mode = 1;
    public List<BrushItem> brushList = new ArrayList<>();
    public List<Pattern> patternList = new ArrayList<>();
    public BrushItem brush;
    public Pattern pattern;
    public List<BitmapCache> cacheList = new ArrayList<>();
    /**
     * The last entry of done is the current state, and done never drops below one entry. undone
     * holds the states taken back and is cleared by every new edit.
     */
    public LinkedList<State> done = new LinkedList<>();
    public LinkedList<State> undone = new LinkedList<>();
    /**
     * Records the size of done at saveSnapshot; flush trims done back to it. It is lowered
     * whenever the oldest state is dropped, so it keeps pointing at the same state.
     */
    public int snapshotDepth;
    public Path path = new Path();
    public float lastX;
    public float lastY;

    /** The drawing and the stickers after one edit. */
    public class State {
        /**
         * Both fields are filled from the painter when a State is created, so each State records
         * the moment it was pushed; the cache list is a new list that holds the same entries.
         */
        public Bitmap bitmap = drawBitmap.copy(Bitmap.Config.ARGB_8888, false);
        public List<BitmapCache> caches = new ArrayList<>(cacheList);
    }

    public DoodlePainter(Context context, int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        strokeBase = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        overlayCanvas = new Canvas(overlayBitmap);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Brush widths are in dp, at the bitmaps' scale.
        float dp = context.getResources().getDisplayMetrics().density * scale;
        brushList.add(new BrushItem(0, R.drawable.ic_brush_pen, 6 * dp, 255, null, null, false));
        brushList.add(new BrushItem(1, R.drawable.ic_brush_marker, 16 * dp, 128, null, null, false));
        brushList.add(new BrushItem(2, R.drawable.ic_brush_pencil, 3 * dp, 255, null, null, false));
        brushList.add(new BrushItem(3, R.drawable.ic_brush_dash, 6 * dp, 255, new DashPathEffect(new float[]{12 * dp, 10 * dp}, 0), null, false));
        brushList.add(new BrushItem(4, R.drawable.ic_brush_crayon, 8 * dp, 255, new DiscretePathEffect(3 * dp, 2 * dp), null, true));
        brushList.add(new BrushItem(5, R.drawable.ic_brush_glow, 10 * dp, 255, null, new BlurMaskFilter(5 * dp, BlurMaskFilter.Blur.SOLID), true));
        for (int i = 0; i < PATTERN_ICONS.length; i++) {
            patternList.add(new Pattern(i, ROTATIONS[i / 2], i % 2 == 1, PATTERN_ICONS[i]));
        }
        brush = brushList.get(0);
        pattern = patternList.get(0);
        // The blank drawing becomes the first state, the floor that undo stops at.
        resetStates();
    }

    public void setColor(int color) {
        this.color = color;
        // A colour of 0 picks a random colour now, and touchDown picks a fresh one for every
        // stroke.
        brush.setColor(color == 0 ? Analytics.randomColor() : color);
    }

    /** The new brush keeps the current colour. */
    public void setBrush(int id) {
        BrushItem next = brushList.get(id);
        // Each brush has its own paint, so the colour is copied over to keep it when switching
        // brushes.
        next.setColor(brush.getColor());
        brush = next;
    }

    public void setPattern(int id) {
        pattern = patternList.get(id);
    }

    public void touchDown(PointF point) {
        if (color == 0) {
            brush.setColor(Analytics.randomColor());
        }
        // Copies the drawing before the stroke, so drawStroke can repaint the whole stroke over it
        // every time.
        new Canvas(strokeBase).drawBitmap(drawBitmap, 0, 0, copyPaint);
        // View pixels become bitmap pixels here; for example, x = 100 at scale 2 gives 200.
        lastX = point.x * scale;
        lastY = point.y * scale;
        path.reset();
        path.moveTo(lastX, lastY);
    }

    /** Each curve ends halfway to the new point, with the previous point as its control. */
    public void touchMove(PointF point) {
        float x = point.x * scale;
        float y = point.y * scale;
        // For example, from (0,0) with a new point at (10,0), the curve ends at (5,0); the rest is
        // added by the next move or by touchUp's lineTo.
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
        drawStroke();
    }

    /** Ends the line at the last point (a tap leaves a dot) and makes the stroke undoable. */
    public void touchUp() {
        path.lineTo(lastX, lastY);
        drawStroke();
        pushState();
    }

    /** The stroke is drawn again over the drawing as it was at touchDown, once per pattern copy. */
    public void drawStroke() {
        drawCanvas.drawBitmap(strokeBase, 0, 0, copyPaint);
        // Each copy is turned by 360/n degrees about the centre; n = 4 gives 0, 90, 180 and 270.
        for (int i = 0; i < pattern.rotateNum; i++) {
            drawCanvas.save();
            drawCanvas.rotate(360f * i / pattern.rotateNum, width / 2f, height / 2f);
            drawCanvas.drawPath(path, brush.paint);
            if (pattern.xSymmetry) {
                // Flipping about the centre after the rotation gives every rotated copy its own
                // mirror image.
                drawCanvas.scale(-1, 1, width / 2f, height / 2f);
                drawCanvas.drawPath(path, brush.paint);
            }
            // Restoring the canvas drops this copy's rotation and flip before the next copy is
            // drawn.
            drawCanvas.restore();
        }
    }

    /**
     * Draws the stick's SVG file into its rect, turned by its rotation about the centre and tinted
     * with its colour, onto the overlay. An unreadable file still adds the (empty) sticker, so
     * undo stays in step with the caller's actions.
     */
    public void addStick(Context context, Stick stick) {
        RectF rect = new RectF(stick.rect.left * scale, stick.rect.top * scale, stick.rect.right * scale, stick.rect.bottom * scale);
        // Each side is at least 1 px, so createBitmap never gets a zero size, for example when the
        // rect is only 0.4 px wide.
        int w = Math.max(1, Math.round(rect.width()));
        int h = Math.max(1, Math.round(rect.height()));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try (InputStream in = new FileInputStream(stick.path)) {
            SVG.getFromInputStream(in).renderToCanvas(canvas, new RectF(0, 0, w, h));
            if (stick.color != 0) {
                // SRC_IN keeps the SVG's alpha and replaces its colours; a colour of 0 keeps the
                // SVG as drawn.
                canvas.drawColor(stick.color, PorterDuff.Mode.SRC_IN);
            }
        } catch (IOException | SVGParseException e) {
            Logger.log("stick " + stick.path + ": " + e);
        }
        Matrix matrix = new Matrix();
        // The sticker is turned about its own bitmap's centre, then moved to the rect's corner, so
        // it turns in place.
        matrix.setRotate(stick.rotate, w / 2f, h / 2f);
        matrix.postTranslate(rect.left, rect.top);
        cacheList.add(new BitmapCache(bitmap, matrix, 2, stick));
        overlayCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
        pushState();
    }

    /** Draws the overlay again from the cache list, after stickers were taken out of it. */
    public void redrawCache() {
        overlayBitmap.eraseColor(Color.TRANSPARENT);
        for (BitmapCache cache : cacheList) {
            overlayCanvas.drawBitmap(cache.bitmap, cache.matrix, bitmapPaint);
        }
    }

    /** The scribble that follows starts from this drawing: undoing it as a whole returns here. */
    public void saveSnapshot(Bitmap bitmap) {
        // This replaces the current state's bitmap, so undoing back to the state shows this bitmap
        // rather than the drawing as it was when the state was pushed. It needs done to be
        // non-empty, which the constructor ensures.
        done.getLast().bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        snapshotDepth = done.size();
    }

    /** Commits the strokes since saveSnapshot: they stay drawn, and their states leave the stack. */
    public void flush() {
        // Never trims below one state. For example, a snapshot at depth 3 followed by five strokes
        // gives done a size of 8, trimmed back to 3. undone is left as it is.
        while (done.size() > Math.max(1, snapshotDepth)) {
            done.removeLast();
        }
    }

    public final void pushState() {
        done.add(new State());
        // The 21st state pushes out the oldest one. snapshotDepth drops with it and can go below
        // 1, which flush clamps.
        if (done.size() > MAX_STATES) {
            done.removeFirst();
            snapshotDepth--;
        }
        // A new edit makes any undone state unreachable.
        undone.clear();
    }

    /** The drawing as it is becomes the only state. */
    public final void resetStates() {
        done.clear();
        undone.clear();
        done.add(new State());
        // Leaves exactly one state, so a flush right after this keeps it.
        snapshotDepth = 1;
    }

    public final void restore(State state) {
        drawCanvas.drawBitmap(state.bitmap, 0, 0, copyPaint);
        cacheList.clear();
        cacheList.addAll(state.caches);
        // The overlay is rebuilt from the cache list, so a State only has to carry that list and
        // not an overlay bitmap.
        redrawCache();
    }

    public boolean canUndo() {
        return done.size() > 1;
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            // The current state moves to undone, and the one before it is shown.
            undone.add(done.removeLast());
            restore(done.getLast());
        }
    }

    public void redo() {
        if (canRedo()) {
            // undone works as a stack: the state undone last is redone first.
            done.add(undone.removeLast());
            restore(done.getLast());
        }
    }

    public void clearUndone() {
        undone.clear();
    }

    /** Empties the drawing and the stickers; the background stays. */
    public void clear() {
        drawBitmap.eraseColor(Color.TRANSPARENT);
        cacheList.clear();
        redrawCache();
        resetStates();
    }

    /** A saved drawing to go on with: it becomes the base that undo stops at. */
    public void setSourceBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The saved drawing is stretched over the full bitmap whatever its own size. A null
            // bitmap still resets the states.
            drawCanvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), bitmapPaint);
        }
        resetStates();
    }

    /** A colour background replaces the picture. */
    public void setBgColor(int color) {
        bgColor = color;
        bgPicturePath = "";
        bgBitmap = null;
    }

    /** The picture file, scaled to the bitmaps' size; an unreadable file leaves the colour. */
    public void setBgPicture(String path) {
        bgPicturePath = path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The path is kept even when decoding fails.
        bgBitmap = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void release() {
        drawBitmap.recycle();
        overlayBitmap.recycle();
        strokeBase.recycle();
        if (bgBitmap != null) {
            bgBitmap.recycle();
        }
        cacheList.clear();
        done.clear();
        undone.clear();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public BrushItem getBrush() {
        return brush;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public List<BrushItem> getBrushList() {
        return brushList;
    }

    public List<Pattern> getPatternList() {
        return patternList;
    }

    public List<BitmapCache> getCacheList() {
        return cacheList;
    }

    public Bitmap getDrawBitmap() {
        return drawBitmap;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgPicturePath() {
        return bgPicturePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
