/*
 * Square image view that draws either its image clipped to a circle or, once setColor has been
 * called, a filled circle. In both cases it adds a ring border whose color follows the selected
 * state. onMeasure fixes the side length and builds the clip path that onDraw needs. A fill color
 * of 0 is drawn as a vertical rainbow gradient instead of a solid color.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvoro.doodle.R;

public class CircleImageView extends AppCompatImageView {
    public int color;
    public Paint fillPaint;
    public Path clipPath;
    public int size;

    public Paint borderPaint;
    public int[] gradientColors;
    public LinearGradient gradient;
    public int selectedColor;
    public int unselectedColor;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        // Eight stops with no positions array are spread evenly; the first and last entries are
        // the same, so the mirrored gradient joins smoothly.
        gradientColors = new int[]{
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFA700"),
                Color.parseColor("#FBFF00"),
                Color.parseColor("#02FF00"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#2C47FF"),
                Color.parseColor("#8700FF"),
                Color.parseColor("#FF0000"),
        };
        selectedColor = Color.parseColor("#FF00F4");
        unselectedColor = Color.WHITE;

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen._1sdp));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(unselectedColor);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // fillPaint is created by the first setColor and never cleared, so from then on the image
        // is no longer drawn.
        if (fillPaint == null) {
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        } else {
            // Color 0, which is also fully transparent, selects the gradient, and the gradient is
            // rebuilt on each draw for the current size.
            if (color == 0){
                gradient = new LinearGradient(
                        0,0,0,size, gradientColors, null,Shader.TileMode.MIRROR
                );
                fillPaint.setShader(gradient);
            }else{
                fillPaint.setShader(null);
            }

            canvas.drawCircle(size / 2, size / 2, size / 2 - fillPaint.getStrokeWidth() / 2, fillPaint);
        }

        // The radius is inset by half the stroke so the ring stays inside the view: size 100 with
        // a 4 px stroke gives radius 48 and an outer edge at 50.
        canvas.drawCircle(size / 2, size / 2, size / 2 - borderPaint.getStrokeWidth() / 2, borderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the smaller spec size and ignores the spec mode: 120 by 80 becomes 80 by 80, and
        // the rounded rect with corner radius 40 is a full circle.
        size = Math.min(width, height);

        setMeasuredDimension(size, size);
        clipPath = new Path();
        RectF rectF = new RectF(0, 0, size, size);
        clipPath.addRoundRect(rectF, size * 1.0f / 2, size * 1.0f / 2, Path.Direction.CW);
    }

    public void setColor(int color) {
        this.color = color;

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }

        // A 0 color leaves the paint's previous color alone, since onDraw uses the gradient
        // instead.
        if (color != 0){
            fillPaint.setColor(color);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            borderPaint.setColor(selectedColor);
        } else {
            borderPaint.setColor(unselectedColor);
        }

        invalidate();
    }
}
