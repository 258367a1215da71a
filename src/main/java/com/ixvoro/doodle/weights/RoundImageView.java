/*
 * A square image view with rounded corners and a stroked border that can also act as a solid
 * colour tile. onMeasure forces the height to the measured width and builds the clip path and the
 * border rect. onDraw paints an optional background, then either the image clipped to the rounded
 * path or, once setColor has been called, a solid fill in its place, and finally the border.
 * setSelected switches the border between the accent colour and selected width and the normal
 * ones.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvoro.doodle.R;

public class RoundImageView extends AppCompatImageView {
    public Paint borderPaint;
    public Paint fillPaint;
    public Paint bgPaint;

    public int viewSize;

    public Path clipPath;

    public RectF borderRect;

    public int cornerRadius;
    public float strokeWidth;
    public float selectedStrokeWidth;

    public int selectedColor;
    public int normalColor;
    public boolean drawBg;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before initPaints, which copies strokeWidth into borderPaint.
        strokeWidth = 3;
        drawBg = true;
        initPaints();
    }

    public void clearColor() {
        fillPaint = null;
        invalidate();
    }

    public final void initPaints() {
        // Clipping to a path is not supported in hardware drawing below API 18, so those versions
        // draw in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        cornerRadius = (int) getResources().getDimension(R.dimen.paint_item_size_radius_12);
        selectedStrokeWidth = getResources().getDimension(R.dimen.border_line_radius);
        selectedColor = Color.parseColor("#FF00F4");
        normalColor = Color.WHITE;
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(normalColor);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.colorGalleryBg));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (drawBg) {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, bgPaint);
        }
        // A fill colour replaces the image entirely, and clearColor brings the image back.
        if (fillPaint == null) {
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
            super.onDraw(canvas);
        } else {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, fillPaint);
        }
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width spec counts, so the view is always square.
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewSize, viewSize);
        // The path is built only when the size exceeds the corner radius. Each corner is a
        // quadratic curve whose control point is the square's corner.
        if (viewSize >= cornerRadius && viewSize > cornerRadius) {
            clipPath = new Path();
            clipPath.moveTo(cornerRadius, 0);
            clipPath.lineTo(viewSize - cornerRadius, 0);
            clipPath.quadTo(viewSize, 0, viewSize, cornerRadius);
            clipPath.lineTo(viewSize, viewSize - cornerRadius);
            clipPath.quadTo(viewSize, viewSize, viewSize - cornerRadius, viewSize);
            clipPath.lineTo(cornerRadius, viewSize);
            clipPath.quadTo(0, viewSize, 0, viewSize - cornerRadius);
            clipPath.lineTo(0, cornerRadius);
            clipPath.quadTo(0, 0, cornerRadius, 0);
        }
        // Inset by half the stroke width so the whole stroke stays inside the view; with stroke 3
        // and size 100, the rect runs from 1.5 to 98.5 on both axes. It uses the stroke width in
        // effect at measure time.
        borderRect = new RectF(borderPaint.getStrokeWidth() / 2, borderPaint.getStrokeWidth() / 2, viewSize - borderPaint.getStrokeWidth() / 2, viewSize - borderPaint.getStrokeWidth() / 2);
    }

    public void setColor(int color) {
        // The fill paint is created on first use and reused for later colours.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        fillPaint.setColor(color);
        invalidate();
    }

    public void setDrawBg(boolean drawBg) {
        this.drawBg = drawBg;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The border rect is not rebuilt here, so the new width is drawn around the rect from the
        // last measure.
        borderPaint.setColor(selected ? selectedColor : normalColor);
        borderPaint.setStrokeWidth(selected ? selectedStrokeWidth : strokeWidth);
        invalidate();
    }
}
