/*
 * Base for the app's dialog fragments. onCreateView inflates the subclass's layout, binds its
 * views through ButterKnife and only then calls initView, so initView can use the bound fields;
 * onDestroy releases the bindings. Hosts hand in two optional listeners: listener, which
 * subclasses call with themselves and the clicked view, and dismissListener, called on every
 * dismissal.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId, binds it and runs initView. Subclasses report clicks to the listener the
 * host sets; dismissal reaches the host's dismiss listener.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Null until the host sets it.
     */
    public OnDialogClickListener listener;
    public OnDialogDismissListener dismissListener;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    /**
     * Optional hook, run once the layout is bound.
     */
    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the DialogFragment places the view in its dialog itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Subclasses unregister before calling super, so the bindings are dropped last.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment is already dismissing when the host's listener runs.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(BaseDialogFragment dialog, View view);
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
