/*
 * Section-list entry that either wraps one ColorBean or, built with isHeader and text, represents
 * a header row.
 */
package com.ixvoro.doodle.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ColorBgSection extends SectionEntity<ColorBean> {
    public ColorBgSection(ColorBean colorBean) {
        super(colorBean);
    }

    public ColorBgSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
