/*
 * Handles the rewarded-ad outcome for a locked tutorial. A failure shows a toast. A reward
 * dismisses the ad tip dialog, unlocks the tutorial through the fragment's presenter, and opens
 * its content using the values held by the item listener.
 */
package com.ixvoro.doodle.ui.fragment;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.ui.dialog.AdsTipDialogFragment;

import unnamed.AdCallback;
import unnamed.TutorialPresenter;
import unnamed.ToastUtils;

public class TutorialAdCallback implements AdCallback {

    public final TutorialItemAdListener itemListener;
    public final Object dialog;

    public TutorialAdCallback(TutorialItemAdListener itemListener, Object dialog) {
        this.itemListener = itemListener;
        this.dialog = dialog;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailed() {
        ToastUtils.show(R.string.ad_reward_failed);
    }

    @Override
    public void onRewarded() {
        // Returns without acting when the fragment's presenter is null, so nothing is dismissed,
        // unlocked or opened.
        if (TutorialFragment.getPresenterForAdCallback(itemListener.fragment) == null) return;
        ((AdsTipDialogFragment) dialog).dismiss();
        ((TutorialPresenter) TutorialFragment.getPresenterForItemClick(itemListener.fragment)).unlockTutorial(itemListener.item.getTutorialTable().getTutorialId());
        TutorialFragment.openTutorialContent(itemListener.fragment, itemListener.videoId, itemListener.ratio, itemListener.bgPath);
    }
}
