/*
 * BaseFragment implements this by forwarding each dialog call to its host activity, which must
 * implement it too.
 */
package unnamed;

import android.content.Context;

/**
 * What every screen offers its presenter: the loading and progress dialogs and a context.
 */
public interface BaseView {

    void showLoadingDialog(int msgId);

    void dismissLoadingDialog();

    void showProgressDialog(int msgId);

    void updateProgress(int size, int totalSize);

    void dismissProgressDialog();

    Context getContext();
}
