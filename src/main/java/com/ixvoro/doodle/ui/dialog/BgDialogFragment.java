/*
 * Background picker dialog with two tabs, color and picture, each a child fragment in a ViewPager
 * tied to a TabLayout. newInstance stores the current color and picture path in the arguments.
 * initView reads them, gives the color page 0 when a picture path is present, builds the pager and
 * gives each tab a custom icon-and-label view. A tab listener keeps those views' selected state in
 * step with the tabs. The dialog registers on the default EventBus in initView, unregisters in
 * onDestroy and dismisses itself on event type 3.
 */
package com.ixvoro.doodle.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.ui.fragment.BgColorFragment;
import com.ixvoro.doodle.ui.fragment.BgPictureFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.BaseDialogFragment;
import unnamed.EventMessage;
import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentPagerAdapter;
import org.greenrobot.eventbus.Subscribe;

public class BgDialogFragment extends BaseDialogFragment {

    @BindView(R.id.table_layout)
    public TabLayout tableLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    /**
     * Holds the pages in tab order, color first and then picture. TabPagerAdapter reads its count
     * and items from here, so the list must be filled before the adapter is set.
     */
    public List<Fragment> fragments = new ArrayList<>();


    /**
     * bgPicturePath may be null or empty to mean no picture background; initView then keeps
     * bgColor as given.
     */
    public static BgDialogFragment newInstance(int bgColor, String bgPicturePath) {
        BgDialogFragment instance = new BgDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bgColor", bgColor);
        bundle.putString("bgPicturePath", bgPicturePath);

        instance.setArguments(bundle);
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage msg) {
        // Only message type 3 is handled, and it closes the dialog. Every other type is ignored.
        switch (msg.type) {
            case 3:
                dismiss();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_bg;
    }

    @Override
    public void initView() {
        super.initView();
        // Registration here is paired with unregister in onDestroy. EventBus needs at least one
        // @Subscribe method on this class to accept the registration.
        EventBus.getDefault().register(this);
        int bgColor = getArguments().getInt("bgColor");
        String bgPicturePath = getArguments().getString("bgPicturePath");

        // A picture background takes precedence over the color
        if (!TextUtils.isEmpty(bgPicturePath)) {
            // While a picture is in use, the color page receives 0 rather than the stored color;
            // for example, any bgColor together with a non-empty path becomes 0.
            bgColor = 0;
        }

        fragments.add(BgColorFragment.newInstance(bgColor));
        fragments.add(BgPictureFragment.newInstance(bgPicturePath));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page, which the loop below then customizes.
        tableLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            // getTabAt returns a tab for every index here because the tab count matches the page
            // count. The custom view replaces the default tab content.
            tab.setCustomView(adapter.createTabView(i));
            // Tab 0 is already selected before the listener is added, so no selection callback
            // runs for it and its views are marked selected by hand.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.iv_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_name).setSelected(true);
            }
        }

        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index is logged as a string, for example "1" for the picture tab.
                Analytics.logEvent(getContext(), "doodle_bg_tab", tab.getPosition() + "");

                tab.getCustomView().findViewById(R.id.iv_icon).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_name).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.iv_icon).setSelected(false);
                tab.getCustomView().findViewById(R.id.tv_name).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed dialog.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This is an inner class so it can read the enclosing dialog's fragments list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        // destroy item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This delegates to FragmentPagerAdapter, which detaches the page fragment rather than
            // removing it.
            super.destroyItem(container, position, object);
        }

        // page count
        @Override
        public int getCount() {
            return fragments.size();
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public View createTabView(int position) {
            // Inflating with no parent means the root layout parameters from the XML are not
            // applied.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_main_tab, null);
            ImageView iconView = view.findViewById(R.id.iv_icon);
            TextView nameView = view.findViewById(R.id.tv_name);

            // Position 0 gets the palette icon and color label, and position 1 the picture icon
            // and label. Any other position keeps the layout defaults.
            switch (position) {
                case 0:
                    iconView.setImageResource(R.drawable.ic_palette);
                    nameView.setText(R.string.color);
                    break;
                case 1:
                    iconView.setImageResource(R.drawable.ic_baseline_photo_picture);
                    nameView.setText(R.string.picture);
                    break;
            }
            return view;
        }

    }

}
