/*
 * Starts a rewarded ad when the ad tip dialog's ad button is pressed. It passes the clicked
 * tutorial's values and the dialog to a TutorialAdCallback, which finishes the unlock after the
 * reward.
 */
package com.ixvoro.doodle.ui.fragment;

import com.ixvoro.doodle.model.bean.TutorialItem;

import unnamed.ActionConsumer;
import unnamed.AdManager;

public class TutorialItemAdListener implements ActionConsumer {
    public final TutorialFragment fragment;
    public final TutorialItem item;
    public final String videoId;
    public final float ratio;
    public final String bgPath;

    public TutorialItemAdListener(TutorialFragment fragment, TutorialItem item, String videoId, float ratio, String bgPath) {
        this.fragment = fragment;
        this.item = item;
        this.videoId = videoId;
        this.ratio = ratio;
        this.bgPath = bgPath;
    }

    @Override
    public void onNext(Object t) {
        // t is the ad tip dialog, which the callback casts back to AdsTipDialogFragment.
        AdManager.Companion.getInstance().showRewardedAd("教材点击item", new TutorialAdCallback(this, t));
    }
}
