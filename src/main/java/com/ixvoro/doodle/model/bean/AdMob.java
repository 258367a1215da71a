/*
 * Holds the ad display settings as seven mutable fields: three show flags, two offset times, a
 * list of blocked version names and an int type. It has an empty constructor and one that takes
 * all seven values, a getter and setter for each field, and a toString that prints all of them. It
 * implements Serializable so the whole settings object can be written with Java serialization; the
 * ArrayList field serializes along with it.
 */
package com.ixvoro.doodle.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * admob display settings
 */
public class AdMob implements Serializable {

    private boolean show_banner;
    private boolean show_insert_ad;
    private boolean show_rewarded_ad;
    private long insert_ad_offset_time;
    private long rewarded_ad_offset_time;
    /**
     * The constructor, getter and setter share this list reference with the caller instead of
     * copying it.
     */
    private ArrayList<String> block_ad_version_name;
    /**
     * Only stored and returned here; its meaning is decided by the code that reads it.
     */
    private int type;

    /**
     * Leaves every show flag false, both offset times and type at 0, and the version list null. An
     * object built this way shows nothing until the setters change it.
     */
    public AdMob() {
    }

    public AdMob(boolean show_banner, boolean show_insert_ad, boolean show_rewarded_ad, long insert_ad_offset_time, long rewarded_ad_offset_time, ArrayList<String> block_ad_version_name, int type) {
        this.show_banner = show_banner;
        this.show_insert_ad = show_insert_ad;
        this.show_rewarded_ad = show_rewarded_ad;
        this.insert_ad_offset_time = insert_ad_offset_time;
        this.rewarded_ad_offset_time = rewarded_ad_offset_time;
        this.block_ad_version_name = block_ad_version_name;
        this.type = type;
    }

    public ArrayList<String> getBlock_ad_version_name() {
        return block_ad_version_name;
    }

    public long getInsert_ad_offset_time() {
        return insert_ad_offset_time;
    }

    public long getRewarded_ad_offset_time() {
        return rewarded_ad_offset_time;
    }

    public int getType() {
        return type;
    }

    public boolean isShow_banner() {
        return show_banner;
    }

    public boolean isShow_insert_ad() {
        return show_insert_ad;
    }

    public boolean isShow_rewarded_ad() {
        return show_rewarded_ad;
    }

    public void setBlock_ad_version_name(ArrayList<String> block_ad_version_name) {
        this.block_ad_version_name = block_ad_version_name;
    }

    public void setInsert_ad_offset_time(long insert_ad_offset_time) {
        this.insert_ad_offset_time = insert_ad_offset_time;
    }

    public void setRewarded_ad_offset_time(long rewarded_ad_offset_time) {
        this.rewarded_ad_offset_time = rewarded_ad_offset_time;
    }

    public void setShow_banner(boolean show_banner) {
        this.show_banner = show_banner;
    }

    public void setShow_insert_ad(boolean show_insert_ad) {
        this.show_insert_ad = show_insert_ad;
    }

    public void setShow_rewarded_ad(boolean show_rewarded_ad) {
        this.show_rewarded_ad = show_rewarded_ad;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdMob{" +
                "show_banner=" + show_banner +
                ", show_insert_ad=" + show_insert_ad +
                ", show_rewarded_ad=" + show_rewarded_ad +
                ", insert_ad_offset_time=" + insert_ad_offset_time +
                ", rewarded_ad_offset_time=" + rewarded_ad_offset_time +
                ", block_ad_version_name=" + block_ad_version_name +
                ", type=" + type +
                '}';
    }
}
