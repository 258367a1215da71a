/*
 * Records finger drawing on a DoodlePainter as a history of actions that can be undone, redone,
 * rendered to a small bitmap and exported for playback. Touch events go first to a
 * GestureDetector, whose tap handler lifts a tapped stick for editing or starts a one-point
 * stroke. Otherwise a stroke begins at the first move, collects points timed from the press, and
 * on release is pushed as a DoodleActionData onto doneActions, which holds the newest action
 * first. undo and redo call the painter, then move actions between doneActions and undoneActions.
 * In mode 0, baseCount and the box minX to maxY mark the current group of strokes, which
 * renderBitmap draws white on black; a thread started in init redraws the view every 10 ms.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.doodle.model.bean.BitmapCache;
import com.ixvoro.doodle.model.bean.DoodleActionData;
import com.ixvoro.doodle.model.bean.DoodleData;
import com.ixvoro.doodle.model.bean.DoodlePoint;
import com.ixvoro.doodle.model.bean.Pattern;
import com.ixvoro.doodle.model.bean.Stick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.BrushItem;
import unnamed.DoodlePainter;

public class DoodleView extends View implements Runnable{

    /**
     * Screen size read in init; its "width" and "height" entries size the painter.
     */
    public Map<String ,Integer> config;

    public EditListener editListener;

    public int color;

    /**
     * The size-by-size RGB_565 target of renderBitmap; canvas draws into it, and the same object
     * is returned by every call.
     */
    public Bitmap bitmap;

    public Canvas canvas;

    public Paint paint;
    public Paint strokePaint;

    /**
     * startTime is the press time; elapsed is the age in ms of the newest point, stored as its
     * time.
     */
    public long startTime;

    public long elapsed;

    /**
     * padding is both the margin in renderBitmap and the stroke width of strokePaint, so half a
     * stroke fits inside the margin.
     */
    public int size=200;

    public int padding=8;

    public  DoodlePainter engine;
    /**
     * Keeps the redraw thread looping; once setDraw(false) has ended the loop, setting it true
     * again starts nothing.
     */
    public boolean running = true;

    public void setOnToolStateListener(ToolStateListener listener) {
        this.toolStateListener = listener;
    }

    public interface ToolStateListener {
        void onStateChanged();
    }

    public void setDraw(boolean draw) {
        this.running = draw;
    }

    public void refresh() {
        syncEngine();
    }

    public boolean canUndo() {
        if (engine == null) return false;
        return engine.canUndo();
    }

    public boolean canRedo() {
        if (engine == null) return false;
        return engine.canRedo();
    }

    /**
     * onStrokeFinished follows a finished mode-0 stroke, or an undo or redo that leaves the group
     * open; onModeReset follows the group being dropped or restarted.
     */
    public interface AiTouchListener {
        void onStrokeFinished();// 书写后
        void onModeReset();
    }

    public AiTouchListener aiListener;
    /**
     * Size of doneActions when the current mode-0 group began; -1 means no group is open, after
     * clear or a switch to another mode.
     */
    public int baseCount;
    /**
     * Sum of recorded stroke durations in ms, exported by getDoodleData.
     */
    public long totalTime;
    public void setOnAiTouchListener(AiTouchListener listener) {
        this.aiListener = listener;
    }

    public interface EditListener {
        void onStickTap(Stick stick);
    }

    public void setOnEditListener(EditListener listener) {
        this.editListener = listener;
    }

    /**
     * Newest first: push and peek work at the head.
     */
    public LinkedList<DoodleActionData> doneActions;

    /**
     * Also newest first; replaced by clearRedo whenever a new action is recorded.
     */
    public LinkedList<DoodleActionData> undoneActions;
    public LinkedList<DoodleActionData> tempStack;

    /**
     * When true, a tap on a stick lifts it for editing instead of drawing a dot.
     */
    public boolean tapEdit;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Field initialisers such as scaleV, size and padding have run before this call from the
     * constructor. At scaleV 0.5 a 1080 by 1920 screen gives a 540 by 960 painter, which onDraw
     * scales back up. The redraw thread starts here and only here.
     */
    public final void init() {
        doneActions = new LinkedList<>();

        paint = new Paint();
        undoneActions = new LinkedList<>();
        tempStack = new LinkedList<>();
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.BLACK);
        canvas = new Canvas(bitmap);
        initPaint();
        config = Analytics.getScreenSize();
        if (engine == null) {
            int width = (int) (config.get("width") * scaleV);
            int height = (int) (config.get("height") * scaleV);
            engine = new DoodlePainter(getContext(), width, height, scaleV);
            setBgColor(Color.BLACK);
            setBrush(0);
            setPattern(13);
            setColor(0);
            engine.setColor(color);
        }
        tapEdit = true;

        gestureDetector = new GestureDetector(getContext(), new TapListener());
        new Thread(this).start();
    }

    public int minX=-1;
    public int maxX=-1;
    public int minY=-1;
    public int maxY=-1;

    /**
     * -1 in minX means an empty box, so the first point seeds all four edges. Points are in view
     * pixels, the same space as the recorded points, so renderBitmap can map one onto the other.
     */
    public final void updateBounds(int x, int y) {
        if (minX == -1) {
            minX = x;
            minY = y;
            maxX = x;
            maxY = y;
        }
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
    }

    /**
     * Clears redo history in the painter and in the local list together so the two stay in step.
     */
    public final void clearUndone() {
        if(engine!=null)
            engine.clearUndone();
        undoneActions = new LinkedList<>();
    }

    public boolean hasSource;

    public String bgPicturePath;

    public int bgColor;

    /**
     * Stores bgColor and bgPicturePath as the baseline hasUnsavedChanges compares with. An empty
     * picture path leaves the colour as the background; decodeFile returns null if the source
     * cannot be read.
     */
    public void setBackground(int bgColor, String bgPicturePath, String sourcePath) {
        this.bgColor = bgColor;
        this.bgPicturePath = bgPicturePath;
        hasSource = true;
        engine.setBgColor(bgColor);
        if (!TextUtils.isEmpty(bgPicturePath)) {
            engine.setBgPicture(bgPicturePath);
        }
        engine.setSourceBitmap(BitmapFactory.decodeFile(sourcePath));
    }

    public GestureDetector gestureDetector;

    /**
     * Press point held back until the first move starts the stroke; a tap clears it and starts its
     * own one-point stroke.
     */
    public PointF pendingPoint;

    public float scaleV=0.5f;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine != null) {
            if (engine.getBrush() == null) return true;
            if (engine.getPattern() == null) return true;
            // The detector sees every event first and consumes only the release of a tap on a
            // stick, where onSingleTapUp returns true; a plain tap's release still reaches
            // ACTION_UP below and is saved as a one-point stroke.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            PointF point = new PointF(event.getX(), event.getY());
            // In mode 0 every event, the press included, widens the current group's box.
            if (engine.getMode() == 0) {
                updateBounds((int) point.x, (int) point.y);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press in mode 0 with no group open starts one here, before the stroke that
                    // will belong to it.
                    if (baseCount == -1 && engine.getMode() == 0) {
                        syncEngine();
                    }
                    startTime = System.currentTimeMillis();
                    elapsed = 0;
                    pendingPoint = point;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move starts the stroke at the held press point with time 0; later
                    // moves add points timed from the press.
                    if (pendingPoint != null) {
                        currentPoints = new ArrayList<>();
                        currentPoints.add(new DoodlePoint(pendingPoint, 0));
                        engine.touchDown(pendingPoint);
                        pendingPoint = null;
                    }
                    elapsed = System.currentTimeMillis() - startTime;
                    currentPoints.add(new DoodlePoint(point, elapsed));
                    engine.touchMove(point);
                    break;
                case MotionEvent.ACTION_UP:
                    // Neither a move nor a tap started a stroke, so there is nothing to record.
                    if (currentPoints == null) {
                        break;
                    }
                    // The last point's time is the stroke's duration.
                    totalTime += currentPoints.get(currentPoints.size() - 1).time;
                    // Saved with the mode, brush, pattern and colour in force at release, which
                    // the player's advance applies before replaying the points.
                    doneActions.push(new DoodleActionData(engine.getMode(), engine.getBrush().getId(), engine.getPattern().id, engine.getBrush().getPaintColor(), currentPoints));

                    currentPoints = null;
                    engine.touchUp();
                    // A new action makes anything undone impossible to redo.
                    clearRedo();
                    if (aiListener != null && engine.getMode() == 0) {
                        aiListener.onStrokeFinished();
                    }
                // ACTION_UP has no break of its own and falls into default, which only breaks.
                default:
                    break;
            }
        }
        return true;
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(tapEdit) {
                List<BitmapCache> list = engine.getCacheList();
                for (int i = list.size() - 1; i >= 0; i--) {
                    BitmapCache item = list.get(i);
                    if (item.type == 2) {
                        if (item.stick.rect.contains((int) e.getX(), (int) e.getY())) {
                            if (editListener != null) {
                                editListener.onStickTap(item.stick);
                            }
                            // A tapped stick is lifted off the canvas for editing and recorded as
                            // a type-2 action, so playback removes it too; the painter gets the
                            // lifted state, so undo steps through it as through the action.
                            list.remove(item);
                            engine.redrawCache();
                            doneActions.push(new DoodleActionData(engine.getMode(), engine.getBrush().getId(), engine.getPattern().id, engine.getBrush().getColor(),
                                    item.stick, 2));
                            engine.pushState();
                            syncEngine();
                            return true;
                        }
                    }
                }
            }
            // A plain tap becomes a one-point stroke at time 0; returning false lets ACTION_UP in
            // onTouchEvent record it, and clearing pendingPoint stops a later move from pressing a
            // second time.
            PointF point = new PointF(e.getX(), e.getY());
            if ( baseCount==-1 && engine.getMode() == 0) {
                syncEngine();
            }
            startTime = System.currentTimeMillis();
            elapsed = 0;
            currentPoints = new ArrayList<>();
            currentPoints.add(new DoodlePoint(point, 0));
            engine.touchDown(point);
            pendingPoint = null;
            return false;
        }
    }

    /**
     * Records the stick, draws it, then opens a new group so renderBitmap never mixes strokes from
     * before the stick with those after it, and drops redo.
     */
    public void addStick(Stick stick) {
        doneActions.push(new DoodleActionData(engine.getMode(), engine.getBrush().getId(), engine.getPattern().id, engine.getBrush().getColor(), stick));
        engine.addStick(getContext(), stick);
        syncEngine();
        clearRedo();
    }

    public List<DoodlePoint> currentPoints;

    public void setTapEdit(boolean tapEdit) {
        this.tapEdit = tapEdit;
    }
    /**
     * Resets history, painter and group; baseCount -1 leaves no group open until the next mode-0
     * press.
     */
    public void clear() {
        doneActions = new LinkedList<>();
        clearUndone();
        if(engine!=null)
            engine.clear();
        resetBounds();
        baseCount = -1;
        hasSource = false;
        if (aiListener != null && engine != null && engine.getMode() == 0) {
            aiListener.onModeReset();
        }
        if(toolStateListener!=null)
            toolStateListener.onStateChanged();
        totalTime = 0;
    }
    /**
     * clearUndone runs before engine.release because it still calls the painter; afterwards engine
     * is null, which the setters and canUndo and canRedo check for.
     */
    public void release(){
        if(engine!=null){
            clearUndone();
            engine.release();
            engine=null;
        }
        doneActions = new LinkedList<>();
    }

    /**
     * With a source image loaded, a changed background also counts as a change; otherwise only
     * recorded actions do.
     */
    public boolean hasChanges() {
        if (hasSource) {
            return hasUnsavedChanges();
        }
        return hasDrawable();
    }

    public boolean hasSource() {
        return hasSource;
    }

    public final boolean hasDrawable() {
        return doneActions != null && doneActions.size() != 0 && engine.getDrawBitmap() != null;
    }

    public final boolean hasUnsavedChanges() {
        return hasDrawable() || engine.getBgColor() != bgColor || !engine.getBgPicturePath().equals(bgPicturePath);
    }

    /**
     * The painter undoes first and the lists follow. A stick action at the head moves together
     * with the mode-0 actions under it, stopping before the next stick action. Example: newest
     * first [stick B, s3, s2, stick A], all mode 0, moves stick B, s3 and s2 to undoneActions and
     * leaves stick A on top. Any other head moves alone.
     */
    public void undo() {
        if (doneActions.isEmpty()) {
            return;
        }
        engine.undo();
        if (doneActions.peek().stick != null) {
            while (!doneActions.isEmpty() && doneActions.peek().mode == 0) {
                undoneActions.push(doneActions.pop());
                if (!doneActions.isEmpty() && doneActions.peek().stick != null) {
                    break;
                }
            }
        } else {
            undoneActions.push(doneActions.pop());
        }

        // Falling to or below the group's start, or having no box, opens a new group at the
        // current state; otherwise the smaller group is reported as a finished stroke.
        if (doneActions.size() <= baseCount|| minX == -1) {
            syncEngine();
            if (aiListener != null && engine.getMode() == 0) {
                aiListener.onModeReset();
            }
        } else {
            if (aiListener != null && engine.getMode() == 0) {
                aiListener.onStrokeFinished();
            }
        }
        if(toolStateListener!=null)
            toolStateListener.onStateChanged();
    }

    /**
     * Opens a new mode-0 group: clears the box, marks the current history size as its start and
     * saves a painter snapshot.
     */
    public final void syncEngine() {
        resetBounds();
        baseCount = doneActions.size();
        engine.saveSnapshot(engine.getDrawBitmap());
    }

    public final void resetBounds() {
        minX = -1;
        minY = -1;
        maxX = -1;
        maxY = -1;
    }

    /**
     * Reverses undo's grouping. A stick head moves alone. A mode-0 stroke head collects the mode-0
     * run into tempStack; when a stick action follows, run and stick move back oldest first, so in
     * undo's example s2, s3 and then stick B return and B is on top again. If the run ends without
     * a stick, tempStack is poured back, restoring undoneActions, and only the head moves.
     */
    public void redo() {
        if (undoneActions.isEmpty()) {
            return;
        }
        engine.redo();
        if (undoneActions.peek().stick != null) {
            doneActions.push(undoneActions.pop());
        } else if (undoneActions.peek().mode == 0) {
            tempStack = new LinkedList<>();
            while (!undoneActions.isEmpty() && undoneActions.peek().mode == 0) {
                tempStack.push(undoneActions.pop());
                if (!undoneActions.isEmpty() && undoneActions.peek().stick != null) {
                    tempStack.push(undoneActions.pop());
                    Collections.reverse(tempStack);
                    while (!tempStack.isEmpty()) {
                        doneActions.push(tempStack.pop());
                    }
                    break;
                }
            }
            if (!tempStack.isEmpty()) {
                while (!tempStack.isEmpty()) {
                    undoneActions.push(tempStack.pop());
                }
                doneActions.push(undoneActions.pop());
            }
        } else {
            doneActions.push(undoneActions.pop());
        }

        if (doneActions.size() <= baseCount|| minX == -1) {
            syncEngine();
            if (aiListener != null && engine.getMode() == 0) {
                aiListener.onModeReset();
            }
        } else {
            if (aiListener != null && engine.getMode() == 0) {
                aiListener.onStrokeFinished();
            }
        }
        if(toolStateListener!=null)
            toolStateListener.onStateChanged();
    }

    /**
     * Only the local redo list is replaced here; toolStateListener is told in either case so it
     * can refresh the undo and redo state.
     */
    public final void clearRedo() {
        if (!undoneActions.isEmpty()) {
            undoneActions = new LinkedList<>();
        }
        if(toolStateListener!=null)
            toolStateListener.onStateChanged();
    }

    public Bitmap renderBitmap() {
        // The bounding box is centred in a square whose side is its longer edge, then scaled to
        // size minus both paddings. Example: w 400 and h 200 give offsetY 100 and scale =
        // 184 / 400 = 0.46, so (minX, minY) maps to (8, 54).
        int w=maxX - minX;
        int h=maxY - minY;

        int offsetX=0,offsetY=0;
        int max=0;
        if(w>h){
            offsetY = (w - h) / 2;
            max=w;
        }else{
            offsetX = (h - w) / 2;
            max=h;
        }

        // A group of one tap has no extent; it counts as 1 px so the scale stays finite.
        float scale = (size - padding * 2) * 1.0f / Math.max(max, 1);
        float cropBoxLeft = padding;
        float cropBoxTop = padding;
        List<DoodleActionData> renderList = new ArrayList<>();
        // doneActions is newest first, so the current group is its first size - baseCount
        // entries; a baseCount of -1 gives none.
        for (int i = 0; this.baseCount != -1 && i < doneActions.size() - this.baseCount; i++) {
            renderList.add(doneActions.get(i));
        }
        // Each stroke starts with moveTo; later points curve to the midpoint between the previous
        // and current point, using the previous point as control, which smooths the line.
        Path path=new Path();
        // previous point, carried over between strokes
        int preX = 0;
        int preY = 0;
        for (int i = 0; i < renderList.size(); i++) {
            DoodleActionData action = renderList.get(i);
            List<DoodlePoint> list = action.list;
            if (list == null) continue;
            for (int j = 0; j < list.size(); j++) {
                PointF point = list.get(j).pointF;
                int x = (int) ((point.x - minX + offsetX) * scale + cropBoxLeft);
                int y = (int) ((point.y - minY + offsetY) * scale + cropBoxTop);
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.quadTo(preX, preY, (preX + x) / 2, (preY + y) / 2);
                }
                preX = x;
                preY = y;
            }

        }

        // The shared bitmap is wiped and redrawn, so a bitmap returned by an earlier call changes
        // too.
        bitmap.eraseColor(Color.BLACK);
        canvas.drawPath(path, strokePaint);
        return bitmap;
    }

    public DoodleData getDoodleData() {
        // A copy of doneActions, reversed to oldest first for the player; the view's own list
        // stays newest first for undo and further edits.
        List<DoodleActionData> actions = new ArrayList<>(doneActions);
        Collections.reverse(actions);
        return new DoodleData(actions, totalTime, engine.getWidth(), engine.getHeight(), engine.getBgColor(), engine.getBgPicturePath());
    }

    public Bitmap getDrawBitmap() {
        return engine.getDrawBitmap();
    }

    public int getBrushId() {
        return engine.getBrush().getId();
    }

    public int getPatternId() {
        return engine.getPattern().id;
    }

    /**
     * The radius-200 CornerPathEffect rounds the path's corners further in renderBitmap.
     */
    public final void initPaint() {

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(padding);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new CornerPathEffect(200f));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Painter bitmaps are scaleV times the screen size, so scaling by 1 / scaleV fills the
        // view; unlike the player, the background is always drawn.
        canvas.scale(1f/scaleV, 1f/scaleV);
        if (engine != null) {
            if (engine.getBgBitmap() != null) {
                canvas.drawBitmap(engine.getBgBitmap(), 0, 0, paint);
            } else {
                canvas.drawColor(engine.getBgColor());
            }
            if (engine.getDrawBitmap() != null) {
                canvas.drawBitmap(engine.getDrawBitmap(), 0, 0, paint);
            }

            if (engine.getOverlayBitmap() != null) {
                canvas.drawBitmap(engine.getOverlayBitmap(), 0, 0, paint);
            }

        }
        canvas.restore();
    }

    public void setBgColor(int color) {
        if (engine == null) return;
        engine.setBgColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        if (engine == null) return;
        engine.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setBrush(int brushId) {
        if (engine == null) return;
        engine.setBrush(brushId);
    }

    public void setPattern(int patternId) {
        if (engine == null) return;
        engine.setPattern(patternId);
    }

    public int getMode() {
        return engine.getMode();
    }

    /**
     * Mode 0 opens a group at once; any other mode drops it by setting baseCount to -1 and
     * notifies onModeReset.
     */
    public void setMode(int mode) {
        if (engine == null) return;
        engine.setMode(mode);
        if (mode == 0) {
            syncEngine();
        } else {
            baseCount = -1;
            if(aiListener!=null)
                aiListener.onModeReset();
        }

    }

    public List<BrushItem> getBrushList() {
        return engine.getBrushList();
    }

    public List<Pattern> getPatternList() {
        return engine.getPatternList();
    }

    public int getBrushColor() {
        return engine.getBrush().getColor();
    }

    public int getBgColor() {
        return engine.getBgColor();
    }

    public String getBgPicturePath() {
        return engine.getBgPicturePath();
    }

    public void flushEngine() {
        engine.flush();
    }

    public ToolStateListener toolStateListener;

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted() && running) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            postInvalidate();
        }
    }

    public void setBgPicture(String bgPicturePath) {
        engine.setBgPicture(bgPicturePath);
    }
}
