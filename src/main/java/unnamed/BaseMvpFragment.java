/*
 * Adds a presenter to BaseFragment. createPresenter runs in onCreate, before onCreateView, so
 * initView and initListener already have it. Only a presenter that is a BasePresenter is attached
 * to and detached from this fragment.
 */
package unnamed;

import android.os.Bundle;

import com.ixvoro.doodle.ui.fragment.GalleryFragment;

/**
 * A BaseFragment with a presenter: made by createPresenter in onCreate, so initView can use it,
 * and detached on destroy. T may be a presenter interface; a BasePresenter gets this fragment as
 * its view.
 */
public abstract class BaseMvpFragment<T> extends BaseFragment {

    public T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // A presenter of any other type is kept but never gets a view.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detached before super releases the bindings, so presenter work that ends later finds no
        // view.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).detachView();
        }
        super.onDestroy();
    }

    /**
     * Pops back to the gallery on the stack, or replaces this screen with a new gallery.
     */
    public void backToGallery() {
        if (findFragment(GalleryFragment.class) != null) {
            // false keeps the gallery itself; only the fragments above it are popped.
            popTo(GalleryFragment.class, false);
        } else {
            // Pops this fragment's class off the stack, itself included, and starts a fresh
            // gallery in its place.
            startWithPopTo(GalleryFragment.newInstance(), getClass(), true);
        }
    }
}
