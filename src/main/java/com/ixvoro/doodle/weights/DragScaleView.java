/*
 * Lets the user drag, resize, rotate, copy and delete an SVG sticker drawn by ColorSVGImageView,
 * with a white border and four corner handle icons drawn over it. The handle rectangles are
 * rebuilt on each layout change. On ACTION_DOWN, onTouch hit-tests them to choose a mode and
 * snapshots the bounds, the raw touch point and the rotation. Later events go to moveView,
 * scaleView or rotateView, which change the view through layout() or setRotation(). Copy, confirm
 * and delete are reported to an OnDragActionListener, with rectangles shrunk by the padding so
 * they cover only the sticker content.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.Stick;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import unnamed.Analytics;
import com.caverock.androidsvg.SVGParseException;
import com.caverock.androidsvg.SVG;

public class DragScaleView extends ColorSVGImageView implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Raw screen coordinates of the last handled touch point. Moves are measured from here because
     * the view's own local coordinates shift as it moves under the finger.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Bounds captured at ACTION_DOWN. scaleView edits left and bottom in place, and rotateView
     * takes its pivot from them.
     */
    public int left;
    public int right;
    public int top;
    public int bottom;
    /**
     * Side of each corner handle in pixels. It is also the padding on every side, so the sticker
     * content sits inside the border.
     */
    public int handleSize;
    public int moveOffset;
    /**
     * Smallest width and height that scaling allows: handleSize / 2 + 2 * handleSize, so a
     * handleSize of 40 gives 20 + 80 = 100.
     */
    public int minSize;
    /**
     * The smaller of the two caps the largest size that scaling allows.
     */
    public int screenHeight, screenWidth;
    public Paint paint = new Paint();
    public OnDragActionListener listener;
    public Bitmap deleteIcon, rotateIcon, copyIcon, scaleIcon;
    /**
     * Hit areas and draw targets in view-local coordinates, built by updateRects. Each icon bitmap
     * is drawn scaled from its full-size source rect into its handle rect.
     */
    public Rect deleteRect, rotateRect, copyRect, scaleRect, borderRect;
    public Rect deleteIconRect, rotateIconRect, copyIconRect, scaleIconRect;
    /**
     * Path last given to setSVGPath, passed back in the copy and confirm callbacks.
     */
    public String svgPath;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        this.handleSize = getResources().getDimensionPixelOffset(R.dimen.image_handle_size);
        this.moveOffset = getResources().getDimensionPixelOffset(R.dimen.image_move_offset);
        this.minSize = handleSize / 2 + 2 * handleSize;

        setOnTouchListener(this);
        addOnLayoutChangeListener(this);
        initScreenSize();

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);

        // The padding equals the handle size, so the content is inset from every edge by exactly
        // what notifyConfirm and notifyCopy later subtract.
        setPadding(handleSize, handleSize, handleSize, handleSize);

        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.image_delete);
        deleteIconRect = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.image_rotate);
        rotateIconRect = new Rect(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());
        copyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.image_copy);
        copyIconRect = new Rect(0, 0, copyIcon.getWidth(), copyIcon.getHeight());
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.image_scale);
        scaleIconRect = new Rect(0, 0, scaleIcon.getWidth(), scaleIcon.getHeight());
    }

    public void initScreenSize() {
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Mode flags set on ACTION_DOWN from the handle hit and cleared on ACTION_UP. They stay set
     * for every move in between, so a drag started on a handle keeps scaling or rotating even
     * after the finger leaves the handle.
     */
    public boolean rotating = false;
    public boolean scaling = false;
    /**
     * Rotation at ACTION_DOWN plus every angle added since, written back with setRotation.
     */
    public float rotation;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the sticker until updateRects has run after a layout.
        if (copyRect != null && deleteRect != null && scaleRect != null && rotateRect != null && borderRect != null) {
            // 绘制边框和四角图标
            canvas.drawRect(borderRect, paint);
            canvas.drawBitmap(copyIcon, copyIconRect, copyRect, null);
            canvas.drawBitmap(scaleIcon, scaleIconRect, scaleRect, null);
            canvas.drawBitmap(deleteIcon, deleteIconRect, deleteRect, null);
            canvas.drawBitmap(rotateIcon, rotateIconRect, rotateRect, null);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateRects();
    }

    /**
     * Delete and copy consume the DOWN and return true before the mode handlers run; every other
     * path returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking drops the pointer index bits so that only the action code is compared.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            if (rotateRect.contains((int) event.getX(), (int) event.getY())) {
                rotating = true;
                Analytics.logEvent(getContext(), "dragView_rotate");
            } else if (deleteRect.contains((int) event.getX(), (int) event.getY())) {
                // Rotation is reset before the listener is told, and only when a listener is set;
                // the event is consumed either way.
                if (listener != null) {
                    setRotation(0);
                    listener.onDelete();
                    Analytics.logEvent(getContext(), "dragView_delete");
                }
                return true;
            } else if (scaleRect.contains((int) event.getX(), (int) event.getY())) {
                scaling = true;
                Analytics.logEvent(getContext(), "dragView_scale");
            } else if (copyRect.contains((int) event.getX(), (int) event.getY())) {
                // notifyCopy logs the copy. It is reported at the current position, then this view
                // shifts by moveOffset so the two do not sit exactly on top of each other.
                notifyCopy();
                //拷贝后移动view
                offsetView(view, moveOffset, moveOffset);
                return true;
            } else {
                Analytics.logEvent(getContext(), "dragView_move");
            }

            // This snapshot is taken only for a DOWN that starts a move, scale or rotate, because
            // delete and copy have already returned.
            left = view.getLeft();
            right = view.getRight();
            top = view.getTop();
            bottom = view.getBottom();

            lastRawY = (int) event.getRawY();
            lastRawX = (int) event.getRawX();
            rotation = view.getRotation();
        } else if (action == MotionEvent.ACTION_UP) {
            rotating = false;
            scaling = false;
        }
        // Every event, DOWN included, reaches one of these handlers, but each one acts only on
        // ACTION_MOVE.
        if (rotating) {
            rotateView(view, event, action);
        } else if (scaling) {
            scaleView(view, event, action);
        } else {
            moveView(view, event, action);
        }
        invalidate();
        return false;
    }

    /**
     * Shifts the view by the raw finger delta since the last event, then records the new point.
     * For example, lastRawX 200 and getRawX 215 move it 15 px right.
     */
    public void moveView(View view, MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            offsetView(view, (int) event.getRawX() - lastRawX, (int) event.getRawY() - lastRawY);
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
        }
    }

    /**
     * Resizes from the bottom-left handle while the top and right edges stay fixed. The larger
     * absolute delta sets the amount and the sign of deltaY sets the direction. For example,
     * deltaX -10 and deltaY 4 give scaleDelta 10 and sign +1, so left moves 10 px left and bottom
     * moves 10 px down.
     */
    public void scaleView(View view, MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            int deltaX = (int) event.getRawX() - lastRawX;
            int deltaY = (int) event.getRawY() - lastRawY;
            int scaleDelta = Math.max(Math.abs(deltaX), Math.abs(deltaY));
            adjustLeft(view, -scaleDelta * sign(deltaY));
            adjustBottom(view, scaleDelta * sign(deltaY));
            // left and bottom accumulate from the DOWN snapshot across moves, so they are applied
            // as whole bounds rather than as an offset.
            view.layout(left, top, right, bottom);
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
        }
    }

    /**
     * Zero counts as positive.
     */
    public final int sign(int d) {
        return d < 0 ? -1 : 1;
    }

    /**
     * Moves the left edge, then clamps the width to the range minSize to min(screenWidth,
     * screenHeight) by moving left again. For example, with right 500 and minSize 100, pushing
     * left to 450 gives width 50, so left becomes 400.
     */
    public final void adjustLeft(View view, int delta) {
        left += delta;
        if (right - left < minSize) {
            left = right - minSize;
        }
        if (right - left >= Math.min(screenWidth, screenHeight)) {
            left = right - Math.min(screenWidth, screenHeight);
        }
    }

    /**
     * Applies the same clamp to the height, moving bottom against a fixed top.
     */
    public final void adjustBottom(View view, int delta) {
        bottom += delta;
        if (bottom - top < minSize) {
            bottom = top + minSize;
        }
        if (bottom - top >= Math.min(screenWidth, screenHeight)) {
            bottom = top + Math.min(screenWidth, screenHeight);
        }
    }

    /**
     * Adds to rotation the signed angle the finger swept around the view centre since the last
     * event. Positive angles turn clockwise on screen, which matches setRotation.
     */
    public void rotateView(View view, MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            // The pivot is the centre of the bounds captured at ACTION_DOWN, moved to screen
            // coordinates like the raw touch points.
            int[] parentOnScreen = new int[2];
            ((View) view.getParent()).getLocationOnScreen(parentOnScreen);
            Point viewCenter = new Point(parentOnScreen[0] + left + (right - left) / 2,
                    parentOnScreen[1] + top + (bottom - top) / 2);
            Point preMovePoint = new Point(lastRawX, lastRawY);
            Point afterMovePoint = new Point((int) event.getRawX(), (int) event.getRawY());

            float angle = getAngle(viewCenter, preMovePoint, afterMovePoint);
            this.rotation += angle;
            view.setRotation(this.rotation);

            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
        }
    }

    /**
     * 返回 o->s 与 o->e 的夹角，单位为度，范围 -180°~180°
     */
    public float getAngle(Point o, Point s, Point e) {
        // Vectors from o to s and from o to e; normS and normE are their squared lengths.
        float dsx = s.x - o.x;
        float dsy = s.y - o.y;
        float dex = e.x - o.x;
        float dey = e.y - o.y;

        float normS = dsx * dsx + dsy * dsy;
        float normE = dex * dex + dey * dey;
        //逆时针旋转为负数，顺时针旋转为正数
        int sign = (s.x - o.x) * (e.y - o.y) - (s.y - o.y) * (e.x - o.x) > 0 ? 1 : 0;
        // 余弦定理求夹角的余弦
        double cosfi = normS + normE - ((e.x - s.x) * (e.x - s.x) + (e.y - s.y) * (e.y - s.y));
        // cos = (|os|² + |oe|² - |se|²) / (2|os||oe|). For example, with o (0,0), s (10,0) and e
        // (0,10), 100 + 100 - 200 = 0 gives 90 degrees, and the cross product 10*10 - 0 is
        // positive, so the result is +90.
        cosfi = cosfi / (Math.sqrt(normS) * 2.0 * Math.sqrt(normE));

        // Rounding can push the value just past ±1, where acos would return NaN.
        if (cosfi > 1.0) {
            cosfi = 1.0;
        } else if (cosfi < -1.0) {
            cosfi = -1.0;
        }
        double fi = Math.acos(cosfi);
        return (float) (sign != 0 ? Math.toDegrees(fi) : -Math.toDegrees(fi));
    }

    /**
     * 计算四角按钮和边框的位置
     */
    public final void updateRects() {
        // Corners in view-local coordinates: copy top-left, delete top-right, scale bottom-left
        // (raised by the border stroke width) and rotate bottom-right. The border is inset by half
        // a handle so it runs through the handle centres.
        copyRect = new Rect(0, 0, handleSize, handleSize);
        deleteRect = new Rect(getWidth() - handleSize, 0, getWidth(), handleSize);
        scaleRect = new Rect(0, (int) (getHeight() - handleSize - paint.getStrokeWidth()),
                handleSize, (int) (getHeight() - paint.getStrokeWidth()));
        rotateRect = new Rect(getWidth() - handleSize, getHeight() - handleSize,
                getWidth(), getHeight());
        borderRect = new Rect(handleSize / 2, handleSize / 2, getWidth() - handleSize / 2,
                getHeight() - handleSize / 2);
    }

    /**
     * Moves the view by laying it out again at shifted bounds; the resulting layout change
     * rebuilds the handle rects through onLayoutChange.
     */
    public final void offsetView(View view, int offsetX, int offsetY) {
        view.layout(view.getLeft() + offsetX, view.getTop() + offsetY,
                view.getRight() + offsetX, view.getBottom() + offsetY);
    }

    /**
     * Loads an existing Stick for editing. Its bounds are applied once, in the next layout change,
     * by a listener that removes itself. The stick rect is expanded by handleSize per side so the
     * padded content lands on it; for example, rect (100,100,300,300) with handleSize 40 is laid
     * out at (60,60,340,340).
     */
    public void setEdit(final Stick stick) {
        final Rect rect = stick.rect;
        setSVGPath(stick.path);
        setColor(stick.color);
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                layout(rect.left - handleSize, rect.top - handleSize, rect.right + handleSize, rect.bottom + handleSize);
                removeOnLayoutChangeListener(this);
            }
        });

        invalidate();
        setRotation(stick.rotate);
    }

    /**
     * Reports the content rect (the bounds minus the padding, which undoes setEdit's expansion)
     * together with rotation and colour. Rotation is then reset to 0, but only if a listener was
     * told.
     */
    public void notifyConfirm() {
        if (listener != null) {
            listener.onConfirm(svgPath,
                    new Rect(getLeft() + getPaddingLeft(),
                            getTop() + getPaddingTop(),
                            getRight() - getPaddingRight(),
                            getBottom() - getPaddingBottom()),
                    getRotation(),
                    getColor());
            setRotation(0);
        }
    }

    /**
     * Sends the same payload as notifyConfirm but leaves the rotation as it is.
     */
    public void notifyCopy() {
        if (listener != null) {
            Analytics.logEvent(getContext(), "dragView_copy");
            listener.onCopy(svgPath,
                    new Rect(getLeft() + getPaddingLeft(),
                            getTop() + getPaddingTop(),
                            getRight() - getPaddingRight(),
                            getBottom() - getPaddingBottom()),
                    getRotation(),
                    getColor());
        }
    }

    public void setOnDragActionListener(OnDragActionListener listener) {
        this.listener = listener;
    }

    public interface OnDragActionListener {
        void onCopy(String path, Rect rect, float rotate, int color);

        void onConfirm(String path, Rect rect, float rotate, int color);

        void onDelete();
    }

    /**
     * svgPath is stored before parsing, so the callbacks report it even when the file is missing
     * or cannot be parsed. In that case setSVG is not called and the error is only printed.
     */
    public void setSVGPath(String path) {
        svgPath = path;
        try {
            setSVG(SVG.getFromInputStream(new FileInputStream(new File(path))));
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
