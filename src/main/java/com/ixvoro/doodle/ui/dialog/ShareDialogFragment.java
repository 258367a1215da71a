/*
 * Presents share targets plus other and cancel buttons, hiding the row for each of three social
 * apps that is not installed. The type passed to newInstance is kept in the arguments and read
 * back through getType. A caller handling a click can then tell which share this dialog was opened
 * for. Every click is forwarded with the tapped view to the inherited listener and then closes the
 * dialog.
 */
package com.ixvoro.doodle.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;

import unnamed.BaseDialogFragment;
import unnamed.PackageUtils;

public class ShareDialogFragment extends BaseDialogFragment {
    @BindView(R.id.rl_facebook)
    public RelativeLayout rlFacebook;
    @BindView(R.id.rl_ins)
    public RelativeLayout rlIns;
    @BindView(R.id.rl_twitter)
    public RelativeLayout rlTwitter;

    public static ShareDialogFragment newInstance(int type) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // The check runs each time initView runs, so a row hidden here never appears while its app
        // is absent.
        if (!PackageUtils.isInstalled(getContext(), "com.facebook.katana")) {
            rlFacebook.setVisibility(View.GONE);
        }
        if (!PackageUtils.isInstalled(getContext(), "com.instagram.android")) {
            rlIns.setVisibility(View.GONE);
        }
        if (!PackageUtils.isInstalled(getContext(), "com.twitter.android")) {
            rlTwitter.setVisibility(View.GONE);
        }
    }

    public int getType() {
        // Returns 0 if the arguments hold no type key; the fragment must have come from
        // newInstance, since getArguments is read directly.
        return getArguments().getInt("type", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_share;
    }

    @OnClick({R.id.rl_facebook, R.id.rl_ins, R.id.rl_twitter, R.id.button_other, R.id.button_cancel})
    public void click(View view) {
        // A hidden row cannot be tapped, so the listener only receives rows for installed apps or
        // the other and cancel buttons.
        if (listener != null) {
            listener.onDialogClick(this, view);
        }
        dismiss();
    }
}
