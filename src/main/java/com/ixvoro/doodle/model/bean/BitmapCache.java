/*
 * Groups a bitmap with its matrix, an int type and a Stick. The constructor stores all four
 * references as passed, without copying them.
 */
package com.ixvoro.doodle.model.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 绘制缓存
 */
public class BitmapCache {
    public Bitmap bitmap;
    public Matrix matrix;//贴纸矩阵
    public int type;
    public Stick stick;//贴纸

    public BitmapCache(Bitmap bitmap, Matrix matrix, int type, Stick stick) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.type = type;
        this.stick = stick;
    }
}
