/*
 * Holds a brush's icon, its special flag and one Paint. The Paint is built once in the constructor
 * from the width, path effect and mask filter, and later recoloured through setColor. The paint's
 * alpha is fixed per brush: every colour set is drawn at that alpha.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * A brush of the brush popup: its icon, the paint its strokes are drawn with, and whether it is
 * special (chosen only by VIP users or after a rewarded ad; the popup marks it with a tag).
 */
public class BrushItem {
    public int id;
    public int resId;
    public boolean special;
    public int alpha;
    public int color;
    public Paint paint;

    public BrushItem(int id, int resId, float width, int alpha, PathEffect effect, MaskFilter filter, boolean special) {
        this.id = id;
        this.resId = resId;
        this.alpha = alpha;
        this.special = special;
        // Anti-aliasing and dithering soften the stroke edges and colour banding.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps and joins give strokes rounded ends and corners.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
        paint.setMaskFilter(filter);
        // Starts white; setColor also applies the brush's alpha, which the paint would otherwise
        // lack.
        setColor(Color.WHITE);
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSpecial() {
        return special;
    }

    /**
     * The tag tells the special brushes apart in the popup.
     */
    public boolean isShowTag() {
        return special;
    }

    /**
     * The colour last chosen for this brush.
     */
    public int getColor() {
        return color;
    }

    /**
     * The colour the strokes are drawn in: the chosen colour at this brush's alpha. Setting it
     * back through setColor gives the same paint, so a replay draws what was recorded.
     */
    public int getPaintColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        // color keeps the colour as chosen, with its own alpha; the paint holds it with the brush
        // alpha.
        this.color = color;
        paint.setColor(color);
        // Set after setColor because Paint.setColor replaces the alpha with the colour's own: an
        // alpha of 128 and red 0xFFFF0000 give a paint colour of 0x80FF0000.
        paint.setAlpha(alpha);
    }
}
