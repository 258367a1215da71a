/*
 * Play screen contract: the presenter pushes the doodle, errors, saved paths and share requests to
 * it, asks whether the background is enabled and hands it Rx subscriptions.
 */
package unnamed;

import com.ixvoro.doodle.model.bean.DoodleData;

import io.reactivex.disposables.Disposable;

/**
 * The play screen as DoodlePresenter sees it: target 0 saves only, 1 to 4 share; mediaType 0 is an
 * image and 1 a video.
 */
public interface PlayView extends BaseView {

    void showDoodle(DoodleData doodleData);

    void onError(String msg);

    void showSaved(String path);

    void share(int target, int mediaType, String path);

    boolean isBackgroundEnabled();

    void addDisposable(Disposable disposable);
}
