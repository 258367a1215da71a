/*
 * Binds each string item, read as a file path, to a row by parsing that file as SVG into the row's
 * ColorSVGImageView and tinting it white. A read or parse error is printed, and setColor is then
 * skipped for that row.
 */
package com.ixvoro.doodle.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.weights.ColorSVGImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class AutoDrawAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AutoDrawAdapter( int layoutResId, Context context) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        ColorSVGImageView colorSVGImageView = holder.getView(R.id.iv);
        try {
            // The path is opened as a local file, so a missing file raises an IOException and is
            // handled below.
            colorSVGImageView.setSVG(SVG.getFromInputStream(new FileInputStream(new File(item))));

            colorSVGImageView.setColor(Color.WHITE);
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
