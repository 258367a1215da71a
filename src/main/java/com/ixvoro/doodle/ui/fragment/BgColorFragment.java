/*
 * Shows a three-column grid of background colors grouped under dark and light headers, with up to
 * three ads mixed in. initView builds the adapter over an empty list and asks for ads. Whether the
 * ad request succeeds or fails, buildItemsWithAds rebuilds the color list, inserts any ads and
 * hands the list to the adapter. Tapping a color posts its value on the EventBus followed by a
 * type 3 message, and tapping an ad hands its package name to the ad click handler.
 */
package com.ixvoro.doodle.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.ColorBean;
import com.ixvoro.doodle.model.bean.ColorBg;
import com.ixvoro.doodle.model.bean.ColorBgSection;
import com.ixvoro.doodle.ui.adapter.ColorBgAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdClickHandler;
import unnamed.AdLoadCallback;
import unnamed.AdLoader;
import unnamed.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;

public class BgColorFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Replaced with a new list on every fill, so the adapter must be given the current list
     * afterwards.
     */
    public List<ColorBgSection> sections;
    public ColorBgAdapter adapter;

    public static BgColorFragment newInstance(int bgColor) {
        Bundle args = new Bundle();
        args.putInt("bgColor", bgColor);
        BgColorFragment fragment = new BgColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bgcolor;
    }

    @Override
    public void initView() {
        int bgColor = getArguments().getInt("bgColor");

        sections = new ArrayList<>();
        // Starts empty, and nothing shows until the ad request answers.
        adapter = new ColorBgAdapter(R.layout.item_color, R.layout.item_color_section, sections, bgColor);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        requestAds();
    }

    @Override
    public void initListener() {

    }

    /**
     * Always yields 20 entries: a header at index 0, nine dark colors at 1 to 9, a header at 10
     * and nine light colors at 11 to 19.
     */
    public final void fillColorList() {
        sections = new ArrayList<>();

        sections.add(new ColorBgSection(true, getResources().getString(R.string.recently_dark)));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#000000")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#2A003C")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#010043")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#003B40")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#383C00")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#604700")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#5C2A00")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#540000")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#5D0043")))));

        sections.add(new ColorBgSection(true, getResources().getString(R.string.recently_light)));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#FFFFFF")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#DABFFD")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#BFC0FD")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#BFF7FD")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#BFFDD4")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#FCFDBF")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#FDE1BF")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#FDBFBF")))));
        sections.add(new ColorBgSection(new ColorBean(new ColorBg(Color.parseColor("#FDBFF3")))));
    }

    public final void requestAds() {
        // Up to three ads are requested, and on failure an empty list is passed on so the colors
        // still appear.
        AdLoader.getInstance().loadAds(3, new AdLoadCallback() {
            @Override
            public void onSuccess(List<Ad> ads) {
                buildItemsWithAds(ads);
            }

            @Override
            public void onFailure() {
                buildItemsWithAds(new ArrayList<Ad>());
            }
        });
    }

    public final void buildItemsWithAds(List<Ad> ads) {
        // The screen may have been left before the ads answered; a detached fragment has no
        // resources to build from.
        if (!isAdded()) {
            return;
        }
        fillColorList();

        // Inserts run in order and each one shifts what follows. With three ads, the first lands
        // before the first dark color, the second lands at 6 after four more dark colors, and the
        // third lands at 7 right after the second ad. Fewer ads use only the leading positions,
        // and any ads beyond three are ignored.
        int[] positions = {1, 6, 7}; // 0 是第一个section
        for (int i = 0; i < Math.min(3, ads.size()); ++i) {
            sections.add(positions[i], new ColorBgSection(new ColorBean(ads.get(i))));
        }

        adapter.setNewData(sections);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter is the clicked list's adapter, and its data is the list last set,
        // so position indexes count headers and ads.
        ColorBgSection item = (ColorBgSection) adapter.getData().get(position);
        // Header rows do nothing when tapped.
        if (!item.isHeader) {
            switch (item.t.getItemType()) {
                case 1:
                    // The color travels under the key color in a type 1 message, and the type 3
                    // message is posted after it.
                    EventMessage message = new EventMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("color", item.t.getColorBg().color);
                    message.setData(bundle);
                    EventBus.getDefault().post(message);

                    EventBus.getDefault().post(new EventMessage(3));
                    break;
                case 2:
                    AdClickHandler.getInstance().handleAdClick(item.t.getAd().getPackageName());
                    break;
            }
        }
    }
}
