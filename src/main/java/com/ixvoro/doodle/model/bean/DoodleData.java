/*
 * Holds a complete drawing: its ordered list of actions, total drawing time, canvas size and
 * background color or image path.
 */
package com.ixvoro.doodle.model.bean;

import java.util.List;

public class DoodleData {
    public List<DoodleActionData> list; //绘制线列表
    public long totalTime; //绘制总时间
    public int width; //画布width
    public int height; //画布height
    public int bgColor; // 背景颜色
    public String bgPath; //背景路径

    public DoodleData(List<DoodleActionData> list, long totalTime, int width, int height, int bgColor, String bgPath) {
        this.list = list;
        this.totalTime = totalTime;
        this.width = width;
        this.height = height;
        this.bgColor = bgColor;
        this.bgPath = bgPath;
    }

    /**
     * Prints only the list. DoodleActionData does not override toString, so each element appears
     * as its class name and hash.
     */
    @Override
    public String toString() {
        return "DoodleData{" +
                "list=" + list +
                '}';
    }
}
