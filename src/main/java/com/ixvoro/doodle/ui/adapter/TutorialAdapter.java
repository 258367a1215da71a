package com.ixvoro.doodle.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.TutorialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import unnamed.c20;
import unnamed.ImageLoader;
import unnamed.g00;
import unnamed.k80;
import unnamed.y70;

public class TutorialAdapter extends BaseQuickAdapter<TutorialItem, BaseViewHolder> {
    public TutorialAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, TutorialItem item) {
        ImageView img = helper.getView(R.id.iv);
        // The image path is taken as a child of the default Firebase Storage root reference.
        StorageReference httpsReference = FirebaseStorage.getInstance().getReference().child(item.getTutorialTable().getImagePath());
        ImageLoader.withContext(mContext).B(httpsReference).B0().R(R.drawable.black).h(R.drawable.black).H0(new y70<Drawable>() {
            // load failed
            @Override
            public boolean a(c20 e, Object model, k80<Drawable> target,
                                        boolean isFirstResource) {
                // On failure the lock icon is shown and the loading indicator is hidden.
                helper.setVisible(R.id.iv_lock, true);
                helper.setVisible(R.id.loading_view, false);
                return false;
            }

            // resource ready
            @Override
            public boolean b(Drawable resource, Object model, k80<Drawable> target, g00 dataSource, boolean isFirstResource) {
                // Once the image is ready the lock is hidden too, so both outcomes end the loading
                // state.
                helper.setVisible(R.id.iv_lock, false);
                helper.setVisible(R.id.loading_view, false);
                return false;
            }
        }).s0(img);
        // The ad tag and the new badge are set for every row, so no earlier row's state carries
        // over.
        helper.setVisible(R.id.iv_ad_tag, item.isShowAdIcon());
        // Only a positive flag shows the new badge; zero or a negative value hides it.
        helper.setVisible(R.id.iv_new, item.getTutorialTable().getNewFlag() > 0);

    }
}
