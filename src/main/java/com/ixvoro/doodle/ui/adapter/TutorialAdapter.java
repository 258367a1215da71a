/*
 * Loads each tutorial's front image from the default Firebase Storage bucket through Glide,
 * center-cropped, with a black placeholder and error image. A request listener switches row badges
 * by outcome. A failed load hides the loading view and shows the lock icon. A successful load
 * hides both. The ad tag and the new badge are set straight from the item.
 */
package com.ixvoro.doodle.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.TutorialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

public class TutorialAdapter extends BaseQuickAdapter<TutorialItem, BaseViewHolder> {
    public TutorialAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, TutorialItem item) {
        ImageView img = helper.getView(R.id.iv);
        // The front image path is resolved as a child of the storage root, so it is relative to
        // the bucket.
        StorageReference httpsReference = FirebaseStorage.getInstance().getReference().child(item.getTutorialTable().getFrontImagePath());
        // Both listener callbacks return false, so Glide still puts the loaded image or the error
        // drawable into the view itself.
        Glide.with(mContext).load(httpsReference).centerCrop().placeholder(R.drawable.black).error(R.drawable.black).listener(new RequestListener<Drawable>() {
            // load failed
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // On failure the lock icon appears, so a row whose image cannot load is shown as
                // locked.
                helper.setVisible(R.id.iv_lock, true);
                helper.setVisible(R.id.loading_view, false);
                return false;
            }

            // resource ready
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                helper.setVisible(R.id.iv_lock, false);
                helper.setVisible(R.id.loading_view, false);
                return false;
            }
        }).into(img);
        helper.setVisible(R.id.iv_ad_tag, item.isShowAdIcon());
        // Any newFlag above zero shows the new badge. A value of zero or below hides it.
        helper.setVisible(R.id.iv_new, item.getTutorialTable().getNewFlag() > 0);

    }
}
