/*
 * Ad tile that inflates its own layout as a child. On setData it remembers the ad, resets its
 * image view, shows its label and loads the ad's icon from Firebase Storage into the image with
 * Glide.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import unnamed.AdClickHandler;
import com.bumptech.glide.Glide;

public class AdView extends RelativeLayout {
    @BindView(R.id.iv_image_bg)
    public RoundImageView ivImageBg;
    @BindView(R.id.tv_ad)
    public TextView tvAd;

    /**
     * Null until setData runs; MyPopupWindow.clickAd uses that to ignore taps on empty tiles.
     */
    public Ad ad;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with a null root drops the layout root's own layout parameters; addView then
        // gives it default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_ad_3, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public Ad getAd() {
        return ad;
    }

    public void setData(Ad ad) {
        this.ad = ad;
        //填充数据
        ivImageBg.setDrawBg(false);
        ivImageBg.clearColor();
        tvAd.setVisibility(VISIBLE);
        //从firebase storage中下载图片
        StorageReference storageReference = FirebaseStorage.getInstance(AdClickHandler.getInstance().getFirebaseApp())
                .getReference().child(ad.getIcon());
        Glide.with(getContext()).load(storageReference).into(ivImageBg);
    }
}
