/*
 * Sizes an image view to the largest box that fits the space offered and keeps the screen's
 * width-to-height ratio, then draws a white 2-pixel outline just inside that box. initialize reads
 * the screen size and builds the paint once. Each onMeasure picks the limiting side and rebuilds
 * borderRect, and onDraw strokes that rectangle over the image.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Map;

import unnamed.Analytics;

public class ScaleImageView extends AppCompatImageView {
    /**
     * Screen dimensions read once in initialize; their ratio fixes the view's shape. A missing
     * "width" or "height" key unboxes null and throws.
     */
    public int imageWidth, imageHeight;
    public Paint borderPaint;
    public RectF borderRect;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public final void initialize(Context context) {
        Map<String, Integer> screenMap = Analytics.getScreenSize();
        imageWidth = screenMap.get("width");
        imageHeight = screenMap.get("height");

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (borderRect != null) {
            canvas.drawRect(borderRect, borderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example with a 1080x1920 screen and a 540x800 offer: expectHeight = 1920*540/1080 = 960
        // and expectWidth = 800*1080/1920 = 450.
        int expectHeight = (int) (imageHeight * 1.0F * width / imageWidth);
        int expectWidth = (int) (height * 1.0F * imageWidth / imageHeight);
        // In that example 800 < 960, so height limits and the view measures 450x800; otherwise
        // width limits and height shrinks to expectHeight.
        if (height < expectHeight) {
            setMeasuredDimension(expectWidth, height);

            // The rect is inset by half the stroke width (1 px) on each side, here (1, 1, 449,
            // 799), so the centred stroke lies fully inside the view.
            borderRect = new RectF(0 + borderPaint.getStrokeWidth() / 2, 0
                    + borderPaint.getStrokeWidth()
                    / 2, expectWidth - borderPaint.getStrokeWidth() / 2,
                    height - borderPaint.getStrokeWidth() / 2);
        } else {

            setMeasuredDimension(width, expectHeight);

            borderRect = new RectF(0 + borderPaint.getStrokeWidth() / 2, 0
                    + borderPaint.getStrokeWidth() / 2,
                    width - borderPaint.getStrokeWidth() / 2,
                    expectHeight - borderPaint.getStrokeWidth() / 2);

        }
    }
}
