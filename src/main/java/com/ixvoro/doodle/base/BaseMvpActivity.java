/*
 * Adds a presenter to BaseActivity: initPresenter creates it during onCreate and attaches this
 * activity as its view.
 */
package com.ixvoro.doodle.base;

import unnamed.BasePresenter;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity {

    public T presenter;

    @Override
    public void onDestroy() {
        // The presenter is detached before the base cleanup dismisses dialogs and disposes
        // subscriptions.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * May return null; then nothing is attached and onDestroy skips detaching.
     */
    public abstract T createPresenter();
}
