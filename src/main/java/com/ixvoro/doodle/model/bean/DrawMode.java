/*
 * Plain holder for one mode-popup entry; the public fields are set once by the constructor and
 * read directly.
 */
package com.ixvoro.doodle.model.bean;

/**
 * A draw mode of the mode popup: the canvas mode it selects, its icon and its name.
 */
public class DrawMode {
    public int id;
    public int resId;
    public String text;

    public DrawMode(int id, int resId, String text) {
        this.id = id;
        this.resId = resId;
        this.text = text;
    }
}
