/*
 * Circular color picker: a hue ring drawn around a filled center disc whose color is the current
 * pick. Dragging anywhere outside the disc maps the touch angle to a color on the same stops the
 * ring uses, stores it in centerPaint and reports onColorChanged. Pressing inside the disc and
 * releasing inside it reports onColorSelected. onMeasure makes the view square and sets the center
 * that both onDraw and onTouchEvent measure from.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.doodle.R;

public class ColorPickerView extends View {

    public interface OnColorChangedListener{
        void onColorSelected(int color);
        void onColorChanged(int color);
    }

    public Paint huePaint;
    public Paint centerPaint;

    public int centerRadius = 60;
    /**
     * pressed means the gesture began inside the disc; centerHighlighted tracks whether the finger
     * is still inside it.
     */
    public boolean pressed = false;
    public boolean centerHighlighted;
    public int centerX;
    public int centerY;
    public OnColorChangedListener colorChangedListener;
    public int[] hueColors;

    public ColorPickerView(Context context) {
        this(context ,null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ColorPickerView(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final int interpolate(int start, int end, float fraction) {
        // Rounds to nearest: start 0, end 255 and fraction 0.5 give 0 + round(127.5) = 128.
        return start+Math.round(fraction*(end-start));
    }

    public final void initPaints() {
        centerRadius = getResources().getDimensionPixelOffset(R.dimen._8sdp);

        hueColors = new int[]{
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFA700"),
                Color.parseColor("#FBFF00"),
                Color.parseColor("#02FF00"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#2C47FF"),
                Color.parseColor("#8700FF"),
                Color.parseColor("#FF0000"),
        };
        // Centered at 0,0 because onDraw translates the canvas to the view center; the stops start
        // on the positive x axis and turn clockwise on screen, the same way atan2 turns with y
        // pointing down.
        Shader hueShader = new SweepGradient(0,0, hueColors, null);

        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        huePaint.setShader(hueShader);
        huePaint.setStyle(Paint.Style.STROKE);
        huePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen._15sdp));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setStrokeWidth(5);
    }

    public final int colorAt(int[] colors, float unit) {
        if (unit <= 0){
            return colors[0];
        }

        if (unit >= 1){
            return colors[colors.length - 1];
        }

        // With 8 colors, unit 0.5 gives p = 3.5, so i = 3 and each channel lies halfway between
        // colors[3] and colors[4]; the bounds checks above keep i + 1 inside the array.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        int c0 = colors[i];
        int c1 = colors[i+1];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);
        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    public int getCenterColor(){
        return centerPaint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insets by half the stroke so the ring fits in the view; translate uses centerX for both
        // axes, which holds because onMeasure makes the view square.
        float radius = centerX - huePaint.getStrokeWidth() * 0.5f;

        canvas.translate(centerX, centerX);

        canvas.drawOval(new RectF(-radius, -radius, radius, radius), huePaint);
        canvas.drawCircle(0,0, centerRadius, centerPaint);

        // While the disc is pressed, an outline ring is drawn around it at full alpha if the
        // finger is still inside and at half alpha if it has moved out.
        if (pressed){
            int color = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);

            if(centerHighlighted) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }

            canvas.drawCircle(0, 0,
                    centerRadius + centerPaint.getStrokeWidth(), centerPaint);

            // setAlpha changed the stored color, so the saved color is restored along with FILL.
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(color);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        this.centerX = this.centerY = size / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - centerX;
        float y = event.getY() - centerY;

        // Only distance from the center is tested, so any point outside the disc, even beyond the
        // ring, picks a color by angle.
        double dist = Math.sqrt(x * x + y * y);
        boolean inCenter = dist <= centerRadius;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pressed = inCenter;

                if (pressed){
                    centerHighlighted = true;
                    invalidate();
                }
            // ACTION_DOWN has no break and falls into this branch, so a touch outside the disc
            // picks a color at once.
            case MotionEvent.ACTION_MOVE:
                if (pressed){
                    if (centerHighlighted != inCenter){
                        centerHighlighted = inCenter;
                        invalidate();
                    }
                }else{
                    float angle = (float) Math.atan2(y,x);
                    float unit = (float) (angle / (2 * Math.PI));

                    // atan2 returns -π to π, so negatives are shifted by one: straight up gives
                    // -π/2, unit -0.25, then 0.75.
                    if (unit < 0){
                        unit += 1;
                    }

                    centerPaint.setColor(colorAt(hueColors, unit));
                    if (colorChangedListener != null){
                        colorChangedListener.onColorChanged(centerPaint.getColor());
                    }

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed){
                    if (inCenter && colorChangedListener != null){
                        colorChangedListener.onColorSelected(centerPaint.getColor());
                    }

                    pressed = false;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setCenterColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }
}
