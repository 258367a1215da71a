/*
 * One drawn stroke: an int type, color and width, plus the list of points that make up the stroke.
 */
package com.ixvoro.doodle.model.bean;

import java.util.List;

public class Data {
    private int type;
    private int color;
    private int width;
    private List<DrawPoint> pointList; //存放一连串点

    public Data(int type, int color, int width, List<DrawPoint> pointList) {
        this.type = type;
        this.color = color;
        this.width = width;
        this.pointList = pointList;
    }

    public int getColor() {
        return color;
    }

    public List<DrawPoint> getPointList() {
        return pointList;
    }

    /**
     * type,color,width followed by the string of every point
     */
    public String getString() {
        // Example: type 2, color 5, width 10 with an empty list gives "2,5,10". Each point's
        // string follows directly, with nothing inserted between the width and the first point or
        // between points.
        StringBuffer buffer = new StringBuffer();
        buffer.append(type);
        buffer.append(",");
        buffer.append(color);
        buffer.append(",");
        buffer.append(width);

        // A null pointList throws a NullPointerException here; an empty list adds nothing.
        for (int i = 0; i < pointList.size(); i++) {
            buffer.append(pointList.get(i).getString());
        }

        return buffer.toString();
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }
}
