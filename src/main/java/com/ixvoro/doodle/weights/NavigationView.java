/*
 * A bar of five tabs, each a custom view with an icon and a label, built from two parallel
 * resource arrays. The tab listener mirrors TabLayout's selection onto the selected state of those
 * two child views. It reports the tab position to OnTabClickListener on both select and reselect,
 * so tapping the current tab again still reaches the listener. setTabEnabled and deselectTabs
 * change the same child views directly.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.doodle.R;
import com.google.android.material.tabs.TabLayout;

public class NavigationView extends RelativeLayout {
    public TabLayout tabLayout;
    public OnTabClickListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_doodle_work_navigation, this);
        tabLayout = findViewById(R.id.tl_selector);
        // Each custom view is set before its tab is added, so getCustomView is non-null in these
        // callbacks.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.iv_tab_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_tab_text).setSelected(true);
                if (listener != null) {
                    listener.onTabClick(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.iv_tab_icon).setSelected(false);
                tab.getCustomView().findViewById(R.id.tv_tab_text).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.iv_tab_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_tab_text).setSelected(true);
                if (listener != null) {
                    listener.onTabClick(tab.getPosition());
                }
            }
        });

        final int[] icons = {R.drawable.ic_camera, R.drawable.ic_line, R.drawable.ic_key,
                R.drawable.ic_undo, R.drawable.ic_recover};
        final int[] names = {R.string.main_menu_camera, R.string.main_menu_line,
                R.string.main_menu_key, R.string.main_menu_undo, R.string.main_menu_recover};
        // icons and names must line up index for index, since addTabs walks icons.length.
        addTabs(icons, names);

        // TabLayout selects the first tab added, which would leave it highlighted; this call
        // clears the selected look on every tab. The listener is still null at this point, so that
        // first selection reaches no one.
        deselectTabs();
    }

    /**
     * Tabs are added in array order, so each tab's position matches its index in icons and names.
     */
    public final void addTabs(int[] icons, int[] names) {
        for (int i = 0; i < icons.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(icons[i], names[i]));
            tabLayout.addTab(tab);
        }
    }

    public final View createTabView(int imgId, int nameId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_navigation_item, null);
        ImageView icon = view.findViewById(R.id.iv_tab_icon);
        TextView name = view.findViewById(R.id.tv_tab_text);

        icon.setImageResource(imgId);
        name.setText(nameId);
        return view;
    }

    /**
     * Child 0 of the TabLayout is the strip that holds the tab views. Disabling its index-th child
     * stops taps on that tab, and the icon and label get the same enabled state for their look.
     */
    public void setTabEnabled(int index, boolean isEnabled) {
        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(index).setEnabled(isEnabled);
        View customView = tabLayout.getTabAt(index).getCustomView();
        customView.findViewById(R.id.iv_tab_icon).setEnabled(isEnabled);
        customView.findViewById(R.id.tv_tab_text).setEnabled(isEnabled);
    }

    /**
     * Clears only the look of the custom views; TabLayout's own selected tab is unchanged, so
     * tapping that tab next fires onTabReselected, which also reports the click.
     */
    public void deselectTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.getCustomView().findViewById(R.id.iv_tab_icon).setSelected(false);
            tab.getCustomView().findViewById(R.id.tv_tab_text).setSelected(false);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
