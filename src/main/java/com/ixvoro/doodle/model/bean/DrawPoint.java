/*
 * Mutable float coordinate pair; getString gives the text form that Data joins with the other
 * points of its line.
 */
package com.ixvoro.doodle.model.bean;

/**
 * A point of a Data line.
 */
public class DrawPoint {
    public float x;
    public float y;

    public DrawPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * ";x,y": the leading separator keeps the points apart when Data appends them one after another.
     */
    public String getString() {
        // For (1.5, 2.0) this gives ";1.5,2.0"; float concatenation always prints a decimal part,
        // so whole numbers appear as ";3.0,4.0".
        return ";" + x + "," + y;
    }
}
