/*
 * List entry for a multi-type adapter. Each constructor sets itemType to TYPE_COLOR or TYPE_AD,
 * and getItemType returns it so the adapter can pick the matching layout.
 */
package com.ixvoro.doodle.model.bean;

import com.ad.manager.model.bean.Ad;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ColorBean implements MultiItemEntity {
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_AD = 2;
    private int itemType;

    private ColorBg colorBg;

    public ColorBean(ColorBg colorBg) {
        this.colorBg = colorBg;
        itemType = TYPE_COLOR;
    }

    public ColorBg getColorBg() {
        return colorBg;
    }

    /**
     * Null for color entries, just as colorBg is null for ad entries, so read the one that matches
     * getItemType.
     */
    private Ad ad;

    public ColorBean(Ad ad) {
        this.ad = ad;
        itemType = TYPE_AD;
    }

    public Ad getAd() {
        return ad;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
