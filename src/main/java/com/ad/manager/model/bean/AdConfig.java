/*
 * Holds one ad configuration as seven mutable fields. It has an empty constructor and one that
 * takes all seven values, a getter and setter for each field, and a toString that prints every
 * field.
 */
package com.ad.manager.model.bean;

import java.util.ArrayList;

/**
 * data class for ad config
 */
public class AdConfig {
    /**
     * The empty constructor leaves the strings and both lists null, both longs at 0 and show_ad
     * false, so callers must check for null before using any list.
     */
    private String packageName;
    private String name;
    /**
     * The constructor, getter and setter store and return this list reference as it is. Changes a
     * caller makes to the list therefore show up in this object.
     */
    private ArrayList<String> block_ver_name;
    private long offset_time;
    private boolean show_ad;
    private long show_count;
    /**
     * The same sharing applies here: getAds returns the stored list itself, not a copy.
     */
    private ArrayList<String> ads;

    public AdConfig(){

    }

    public AdConfig(String packageName, String name, ArrayList<String> block_ver_name, long offset_time, boolean show_ad, long show_count, ArrayList<String> ads) {
        this.packageName = packageName;
        this.name = name;
        this.block_ver_name = block_ver_name;
        this.offset_time = offset_time;
        this.show_ad = show_ad;
        this.show_count = show_count;
        this.ads = ads;
    }

    public ArrayList<String> getAds() {
        return ads;
    }

    public ArrayList<String> getBlock_ver_name() {
        return block_ver_name;
    }

    public String getName() {
        return name;
    }

    public long getOffset_time() {
        return offset_time;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getShow_count() {
        return show_count;
    }

    public boolean isShow_ad() {
        return show_ad;
    }

    public void setAds(ArrayList<String> ads) {
        this.ads = ads;
    }

    public void setBlock_ver_name(ArrayList<String> block_ver_name) {
        this.block_ver_name = block_ver_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffset_time(long offset_time) {
        this.offset_time = offset_time;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShow_ad(boolean show_ad) {
        this.show_ad = show_ad;
    }

    public void setShow_count(long show_count) {
        this.show_count = show_count;
    }

    /**
     * A null list prints as "null", and an empty one prints as "[]".
     */
    @Override
    public String toString() {
        return "AdConfig{" +
                "packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", block_ver_name=" + block_ver_name +
                ", offset_time=" + offset_time +
                ", show_ad=" + show_ad +
                ", show_count=" + show_count +
                ", ads=" + ads +
                '}';
    }
}
