package com.ad.manager.model.bean;

/**
 * A house ad: the AdDetail of one promoted app, as the ad slots and tiles show it.
 */
public class Ad extends AdDetail {
}
