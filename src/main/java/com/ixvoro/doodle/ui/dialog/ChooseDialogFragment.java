/*
 * Two-choice dialog with a picture button and a video button. The type passed to newInstance sets
 * their labels: 1 gives frame image and frame video, and any other value gives plain picture and
 * video. Either button notifies the listener with the clicked view and then dismisses.
 */
package com.ixvoro.doodle.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;

import unnamed.BaseDialogFragment;

public class ChooseDialogFragment extends BaseDialogFragment {
    @BindView(R.id.bt_pic)
    public Button btPic;
    @BindView(R.id.bt_video)
    public Button btVideo;

    /**
     * The type goes into the arguments bundle so it is available again when initView runs.
     */
    public static ChooseDialogFragment newInstance(int type) {
        ChooseDialogFragment instance = new ChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose;
    }

    @Override
    public void initView() {
        super.initView();
        if (getType() == 1) {
            btPic.setText(R.string.text_create_frame_image);
            btVideo.setText(R.string.text_create_frame_video);
        } else {
            btPic.setText(R.string.text_picture);
            btVideo.setText(R.string.video);
        }
    }

    public int getType() {
        // This defaults to 0, the plain labels, when no type was stored.
        return getArguments().getInt("type", 0);
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick({R.id.bt_video, R.id.bt_pic})
    public void click(View view) {
        if (listener != null) {
            listener.onDialogClick(this, view);
        }
        // Dismissing comes after the listener call, so the listener runs before the dialog closes.
        dismiss();
    }

}
