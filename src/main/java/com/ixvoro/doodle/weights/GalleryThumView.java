/*
 * Shows one gallery tile: an inflated layout whose three views ButterKnife binds into the fields,
 * filled by setData either as an ad or as a saved doodle. For an ad, the ad label is shown, the
 * drawing image is hidden and the ad icon is loaded from Firebase Storage through Glide. Glide can
 * take that StorageReference because of the loader that MyAppGlideModule registers. For a doodle,
 * the background is its bitmap when a path is set and a solid colour otherwise, with the drawing
 * loaded on top.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.GalleryThum;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import unnamed.AdClickHandler;
import com.bumptech.glide.Glide;

public class GalleryThumView extends RelativeLayout {
    @BindView(R.id.iv_image_bg)
    public RoundImageView ivImageBg;
    @BindView(R.id.iv_image)
    public RoundImageView ivImage;
    @BindView(R.id.tv_ad)
    public TextView tvAd;

    public GalleryThumView(Context context) {
        this(context, null);
    }

    public GalleryThumView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GalleryThumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_galler_item, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    /**
     * Switches off both default backgrounds and clears any fill colour left by an earlier call.
     * RoundImageView draws a set fill colour instead of its image, so a leftover colour would hide
     * the loaded background.
     */
    public void setData(GalleryThum galleryThum) {
        ivImage.setDrawBg(false);
        ivImageBg.setDrawBg(false);
        ivImageBg.clearColor();
        if (galleryThum.ad != null) {
            tvAd.setVisibility(VISIBLE);
            ivImage.setVisibility(GONE);
            FirebaseStorage storage = FirebaseStorage.getInstance(AdClickHandler.getInstance().getFirebaseApp());
            StorageReference imageRef = storage.getReference().child(galleryThum.ad.getIcon());
            Glide.with(getContext()).load(imageRef)
                    .into(ivImageBg);
        } else {
            tvAd.setVisibility(GONE);
            ivImage.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(galleryThum.doodleWork.getBgBitmapPath())) {
                Glide.with(getContext()).load(galleryThum.doodleWork.getBgBitmapPath())
                        .into(ivImageBg);
            } else {
                ivImageBg.setColor(galleryThum.doodleWork.getBgColor());
            }
            Glide.with(getContext()).load(galleryThum.doodleWork.getDrawBitmapPath())
                    .into(ivImage);
        }
    }
}
