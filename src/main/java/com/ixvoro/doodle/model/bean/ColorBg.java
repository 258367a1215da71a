/*
 * Holds a single board color as a public int.
 */
package com.ixvoro.doodle.model.bean;

/**
 * 画板颜色
 */
public class ColorBg {
    public int color;

    public ColorBg(int color) {
        this.color = color;
    }
}
