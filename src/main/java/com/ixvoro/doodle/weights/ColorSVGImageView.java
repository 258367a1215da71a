/*
 * SVG image view that can be tinted. After setColor, each draw paints a full-view rectangle in
 * that color over the SVG with SRC_IN blending, which keeps the tint only where the destination
 * already has alpha.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.caverock.androidsvg.SVGImageView;

public class ColorSVGImageView extends SVGImageView {
    public Paint tintPaint;
    public int color;

    public ColorSVGImageView(Context context) {
        this(context, null);
    }

    public ColorSVGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ColorSVGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public final void init() {
    }

    public int getColor(){
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setColor is called, tintPaint stays null and the SVG is drawn untinted.
        if (tintPaint != null){
            canvas.drawRect(0, 0, getWidth(), getHeight(), tintPaint);
        }
    }

    public void setColor(int color) {
        this.color = color;

        // The paint is made once and reused; later calls change only its color.
        if (tintPaint == null){
            tintPaint = new Paint();
            tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            tintPaint.setStyle(Paint.Style.FILL);
        }
        tintPaint.setColor(color);
        invalidate();
    }
}
