/*
 * One gallery cell holding a DoodleInfo and an Ad, stored as passed; neither is checked for null.
 */
package com.ixvoro.doodle.model.bean;

import com.ad.manager.model.bean.Ad;

import unnamed.DoodleInfo;

public class GalleryThum {
    public DoodleInfo doodleWork;
    public Ad ad;

    public GalleryThum(DoodleInfo doodleWork, Ad ad) {
        this.doodleWork = doodleWork;
        this.ad = ad;
    }
}
