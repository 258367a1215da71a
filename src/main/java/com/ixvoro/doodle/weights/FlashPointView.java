/*
 * Fills a RelativeLayout with NUM (10) inflated point views scattered across the screen, each with
 * its own random scale and alpha. initPoints first reads the screen size and builds all
 * FlashPointItem values. It then inflates one view per item, places it by left and top margins and
 * stores the view back on the item. width, height and random must be set before the random helpers
 * run, and initPoints sets them at its start.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvoro.doodle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.Analytics;

public class FlashPointView extends RelativeLayout {
    public int width, height;
    public Random random;
    private final static int NUM = 10;

    public FlashPointView(Context context) {
        this(context, null);
    }

    public FlashPointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlashPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPoints(context);
    }

    public final void initPoints(Context context) {
        random = new Random();
        Map<String, Integer> screenSize = Analytics.getScreenSize();
        width = screenSize.get("width");
        height = screenSize.get("height");

        List<FlashPointItem> points = new ArrayList<>();
        for (int i = 0; i < NUM; i++) {
            points.add(new FlashPointItem(getRandomScale(), getRandomPoint(), getRandomAlpha()));
        }

        for (FlashPointItem item : points) {
            View point = LayoutInflater.from(context).inflate(R.layout.view_flash_point, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) item.getPoint().x;
            params.topMargin = (int) item.getPoint().y;
            point.setScaleX(item.getScale());
            point.setScaleY(item.getScale());
            point.setAlpha(item.getAlpha());
            addView(point, params);
            item.setView(point);
        }
    }

    /**
     * Holds the random values chosen for one point and the view later inflated for it.
     */
    public class FlashPointItem {

        public View view;
        public PointF point;
        public float scale;
        public float alpha;

        public FlashPointItem(float scale, PointF point, float alpha) {
            this.scale = scale;
            this.point = point;
            this.alpha = alpha;
        }

        public void setView(View view) {
            this.view = view;
        }

        public PointF getPoint() {
            return point;
        }

        public float getScale() {
            return scale;
        }

        public float getAlpha() {
            return alpha;
        }
    }

    /**
     * x falls in [0, width) and y in [0, height), because nextFloat returns a value in [0, 1).
     */
    private PointF getRandomPoint() {
        return new PointF(width * random.nextFloat(), height * random.nextFloat());
    }

    private float getRandomScale() {
        // nextInt(5) + 5 gives 5 to 9, so the scale runs from 0.5 to 0.9 in steps of 0.1.
        return (random.nextInt(5) + 5) * (1.0f) / 10;
    }

    private float getRandomAlpha() {
        // nextInt(5) + 2 gives 2 to 6, so the alpha runs from 0.2 to 0.6.
        return (random.nextInt(5) + 2) * (1.0f) / 10;
    }
}
