/*
 * Holds a sticker's path, rect, rotation, color and an id.
 */
package com.ixvoro.doodle.model.bean;

import android.graphics.Rect;

/**
 * 贴纸
 */
public class Stick {
    public String path; //路径
    public Rect rect;
    public float rotate;
    public int color;
    public long id;

    public Stick(String path, Rect rect, float rotate, int color) {
        // The id is the creation time in milliseconds, so two sticks built in the same millisecond
        // get equal ids.
        id = System.currentTimeMillis();
        this.path = path;
        this.rect = rect;
        this.rotate = rotate;
        this.color = color;
    }
}
