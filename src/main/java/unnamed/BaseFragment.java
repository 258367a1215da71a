/*
 * Base of the app's fragments in the Fragmentation framework. onAttach keeps the host, which must
 * be an Activity and, for the dialog methods, also a BaseView; otherwise those casts throw
 * ClassCastException. Views are inflated and bound in onCreateView, and initView and initListener
 * run in onViewCreated, once getView is set. The five BaseView methods only forward to the host,
 * so a presenter can drive a fragment and an activity the same way. onDestroy disposes all tracked
 * Rx work before releasing the bindings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weikaiyun.fragmentation.SupportFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Inflates getLayoutId, binds it, then runs initView and initListener. Loading and progress
 * dialogs are the host activity's (a BaseView); work added through addDisposable ends on destroy.
 */
public abstract class BaseFragment extends SupportFragment implements BaseView {

    public Activity activity;
    public Unbinder unbinder;
    /**
     * One container per fragment; after onDestroy disposes it, anything added later is disposed at
     * once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Optional hook, run after initView.
     */
    public void initListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast here, so a host that is not an Activity fails on attach.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Subclasses release their views before calling super, so the bindings are dropped last.
     */
    @Override
    public void onDestroy() {
        // Disposed first, so no running work delivers into views after they are unbound.
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void showLoadingDialog(int msgId) {
        ((BaseView) activity).showLoadingDialog(msgId);
    }

    @Override
    public void dismissLoadingDialog() {
        ((BaseView) activity).dismissLoadingDialog();
    }

    @Override
    public void showProgressDialog(int msgId) {
        ((BaseView) activity).showProgressDialog(msgId);
    }

    @Override
    public void updateProgress(int size, int totalSize) {
        ((BaseView) activity).updateProgress(size, totalSize);
    }

    @Override
    public void dismissProgressDialog() {
        ((BaseView) activity).dismissProgressDialog();
    }
}
