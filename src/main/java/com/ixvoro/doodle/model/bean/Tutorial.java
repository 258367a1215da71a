/*
 * Holds one tutorial as eight private fields. It has an empty constructor and one that takes all
 * eight values, a getter and setter for each field, and a toString that prints them all. It
 * implements Serializable, and with no serialVersionUID declared, changing the fields makes copies
 * written earlier unreadable.
 */
package com.ixvoro.doodle.model.bean;

import java.io.Serializable;

public class Tutorial implements Serializable {
    /**
     * These three constants are possible values of level, but nothing here enforces them; setLevel
     * accepts any int.
     */
    public final static int LEVEL_DEFAULT = -1;
    public final static int LEVEL_AD = 0;
    public final static int LEVEL_VIP = 1;

    private String id;
    private String videoId;//视频ID
    private long uploadTime;//上传时间
    /**
     * A long stored and returned as is; no code here compares it with uploadTime or the clock.
     */
    private long availableTime;
    private String frontImagePath;//前景图
    private String bgImagePath;//背景图
    /**
     * Defaults to 0, which equals LEVEL_AD rather than LEVEL_DEFAULT, when the empty constructor
     * is used.
     */
    private int level;//等级
    private float whRatio;//宽高比

    public long getAvailableTime() {
        return availableTime;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public float getWhRatio() {
        return whRatio;
    }

    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public void setFrontImagePath(String frontImagePath) {
        this.frontImagePath = frontImagePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    @Override
    public String toString() {
        return "Tutorial{" +
                "id='" + id + '\'' +
                ", videoId='" + videoId + '\'' +
                ", uploadTime=" + uploadTime +
                ", availableTime=" + availableTime +
                ", frontImagePath='" + frontImagePath + '\'' +
                ", bgImagePath='" + bgImagePath + '\'' +
                ", level=" + level +
                ", whRatio=" + whRatio +
                '}';
    }

    /**
     * Leaves the strings null, the times and whRatio at 0 and level at 0, the same value as
     * LEVEL_AD. Callers that mean LEVEL_DEFAULT must set it explicitly.
     */
    public Tutorial() {
    }

    public Tutorial(String id, String videoId, long uploadTime, long availableTime, String frontImagePath, String bgImagePath, int level, float whRatio) {
        this.id = id;
        this.videoId = videoId;
        this.uploadTime = uploadTime;
        this.availableTime = availableTime;
        this.frontImagePath = frontImagePath;
        this.bgImagePath = bgImagePath;
        this.level = level;
        this.whRatio = whRatio;
    }
}
