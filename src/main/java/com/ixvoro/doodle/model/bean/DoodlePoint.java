/*
 * Holds one point of a stroke with its time. toString prints both, with the PointF in its own
 * format.
 */
package com.ixvoro.doodle.model.bean;

import android.graphics.PointF;

/**
 * 绘制点
 */
public class DoodlePoint {
    public PointF pointF; //坐标
    public long time; //绘制时间

    public DoodlePoint(PointF pointF, long time) {
        this.pointF = pointF;
        this.time = time;
    }

    @Override
    public String toString() {
        return "DoodlePoint{" +
                "pointF=" + pointF +
                ", time=" + time +
                '}';
    }
}
