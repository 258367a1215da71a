/*
 * List entry of one of three kinds: IMPORT, IMG or AD.
 */
package com.ixvoro.doodle.model.bean;

import com.ad.manager.model.bean.Ad;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 图片背景
 */
public class PictureBgItem implements MultiItemEntity {
    public static final int IMPORT = 1;
    public static final int IMG = 2;
    public static final int AD = 3;
    private int itemType;
    public String path; //相册写真路径或图片路径
    private Ad ad;

    /**
     * Accepts any itemType and leaves ad null, so only the Ad constructor below yields an AD item
     * that has its ad set.
     */
    public PictureBgItem(int itemType, String path) {
        this.itemType = itemType;
        this.path = path;
    }

    public Ad getAd() {
        return ad;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Leaves path null; AD items carry only the ad.
     */
    public PictureBgItem(Ad ad) {
        this.ad = ad;
        itemType = AD;
    }
}
