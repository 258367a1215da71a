/*
 * Holds one ad's details as six mutable fields. It has an empty constructor and one that takes all
 * six values, a getter and setter for each field, and a toString that prints them all.
 */
package com.ad.manager.model.bean;

/**
 * data class for ad detail
 */
public class AdDetail {

    private String packageName;
    private String name;
    private String desc;
    private String icon;
    /**
     * Only stored and returned; nothing here reads it, so any ordering by weight is up to the
     * caller.
     */
    private long weight;
    private boolean show;

    /**
     * Leaves the four strings null, weight at 0 and show false until the setters fill them.
     */
    public AdDetail(){

    }

    public AdDetail(String packageName, String name, String desc, String icon, long weight, boolean show) {
        this.packageName = packageName;
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.weight = weight;
        this.show = show;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getWeight() {
        return weight;
    }

    public boolean isShow() {
        return show;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    /**
     * String fields print in single quotes, so a null field shows as 'null' and cannot be told
     * apart from the text null.
     */
    @Override
    public String toString() {
        return "AdDetail{" +
                "packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", weight=" + weight +
                ", show=" + show +
                '}';
    }
}
