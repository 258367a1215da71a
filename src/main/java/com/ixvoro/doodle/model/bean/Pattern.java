/*
 * Pattern entry with an id, a rotateNum, an x-symmetry flag and a resource id, set by the
 * constructor into public mutable fields.
 */
package com.ixvoro.doodle.model.bean;

/**
 * 图案
 */
public class Pattern {
    public int id;
    public int rotateNum; //旋转镜像样式
    public boolean xSymmetry; //x镜像是否对称
    public int resId;

    public Pattern(int id, int rotateNum, boolean xSymmetry, int resId) {
        this.id = id;
        this.rotateNum = rotateNum;
        this.xSymmetry = xSymmetry;
        this.resId = resId;
    }
}
