/*
 * Records one drawing action. It is either a stroke built from a point list or a placed Stick,
 * together with mode, brush, pattern and color ids. The point-list constructor leaves stick null,
 * and the two Stick constructors leave list null, so readers must check which one is set. The
 * first two constructors fix type at 0; only the third takes it as an argument.
 */
package com.ixvoro.doodle.model.bean;

import java.util.List;

public class DoodleActionData {
    public int mode;
    public int brushId; // 画笔id
    public int patternId; //图案id
    public int color; //颜色
    public Stick stick; //贴纸
    public int type;
    /**
     * Stored as given, not copied, so later changes to the caller's list change this action.
     */
    public List<DoodlePoint> list; //存放一连串点

    public DoodleActionData(int mode, int brushId, int patternId, int color, List<DoodlePoint> list) {
        this.mode = mode;
        this.brushId = brushId;
        this.patternId = patternId;
        this.color = color;
        this.list = list;
        this.type = 0;
    }

    public DoodleActionData(int mode, int brushId, int patternId, int color, Stick stick) {
        this.mode = mode;
        this.brushId = brushId;
        this.patternId = patternId;
        this.color = color;
        this.stick = stick;
        this.type = 0;
    }

    public DoodleActionData(int mode, int brushId, int patternId, int color, Stick stick, int type) {
        this.mode = mode;
        this.brushId = brushId;
        this.patternId = patternId;
        this.color = color;
        this.stick = stick;
        this.type = type;
    }
}
