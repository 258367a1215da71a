/*
 * Keeps its own copy of the items, set by setItems, and builds a new page view in every
 * instantiateItem, so no page view is reused. Because getItemPosition answers POSITION_NONE, each
 * setItems makes the ViewPager drop and rebuild all pages.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvoro.doodle.model.bean.GalleryThum;
import com.ixvoro.doodle.weights.GalleryThumView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's list mode: one GalleryThumView page per work or ad; a tap on a page goes to the
 * Listener with its position.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    public final Context context;
    /**
     * Filled by copying in setItems, so later changes to the caller's list show only after the
     * next setItems.
     */
    public final List<GalleryThum> items = new ArrayList<>();
    public Listener listener;

    public GalleryPagerAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<GalleryThum> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key, since instantiateItem returns the view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        GalleryThumView view = new GalleryThumView(context);
        view.setData(items.get(position));
        // The position is fixed when the page is built. setItems rebuilds every page, which keeps
        // that position in step with items.
        view.setOnClickListener(v -> listener.onPageItemClick(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after setItems, since a position may now hold another work.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface Listener {
        void onPageItemClick(int position);
    }
}
