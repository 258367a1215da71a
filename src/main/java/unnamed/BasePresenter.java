/*
 * Presenters extend this; BaseMvpFragment calls attachView in onCreate and detachView in
 * onDestroy.
 */
package unnamed;

/**
 * Holds the view between attachView and detachView. Work that ends after detach finds view null.
 */
public abstract class BasePresenter<V> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
