/*
 * Invites the user to rate the app or send feedback, tagging each choice in analytics with a
 * completion count from the config preferences. initView loads the preferences and the count, and
 * feedback and rate both use them, so neither may run before initView. Both choices set a rate
 * flag to true in the same preferences before handing off to FeedbackUtils or the store page.
 * dismiss is called only from cancel.
 */
package com.ixvoro.doodle.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import butterknife.OnClick;

import com.ixvoro.doodle.R;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.FeedbackUtils;

public class RateDialogFragment extends BaseDialogFragment {
    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    public SharedPreferences preferences;
    public int completeCount;

    @Override
    public void initView() {
        super.initView();
        preferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Defaults to 0 when complete_count has never been written.
        completeCount = preferences.getInt("complete_count", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_rate;
    }

    @OnClick(R.id.bt_feedback)
    public void feedback() {
        Analytics.logEvent(getContext(), "rate_dialog_feedback", "complete_count:" + completeCount);
        // commit writes synchronously, so the flag is stored before the feedback screen is opened.
        preferences.edit().putBoolean("rate", true).commit();
        FeedbackUtils.sendFeedback(getContext());
    }

    @OnClick(R.id.bt_rate)
    public void rate() {
        Analytics.logEvent(getContext(), "rate_dialog_rate", "complete_count:" + completeCount);
        preferences.edit().putBoolean("rate", true).commit();
        // The store page is opened for this app's own package name.
        Analytics.openStorePage(getContext(), getContext().getPackageName());
    }

    @OnClick(R.id.bt_cancel)
    public void cancel() {
        dismiss();
    }
}
