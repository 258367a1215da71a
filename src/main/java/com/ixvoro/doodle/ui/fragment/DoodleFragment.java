/*
 * Runs a drawing screen by binding a DoodleView canvas, a tab bar of tools, undo, redo, complete,
 * create and home buttons, a strip of suggested stickers and a DragScaleView for placing them, and
 * it routes all of their callbacks through this fragment. After each finished stroke the rendered
 * bitmap goes to the presenter to be guessed, and the presenter's result fills the sticker strip.
 * Tapping a sticker enters drag mode, which locks the toolbar until the sticker is confirmed or
 * deleted. The brush and pattern survive switches between the two drawing modes through savedBrush
 * and savedPattern, while colours, counters and tutorial flags live in the "config" shared
 * preferences. Completing, creating and going home pass through interstitial ads and optional
 * dialogs before the fragment saves, resets or leaves.
 */
package com.ixvoro.doodle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.DrawMode;
import com.ixvoro.doodle.model.bean.Stick;
import com.ixvoro.doodle.model.bean.Tutorial;
import com.ixvoro.doodle.ui.adapter.AutoDrawAdapter;
import com.ixvoro.doodle.ui.dialog.BackDialogFragment;
import com.ixvoro.doodle.ui.dialog.BgDialogFragment;
import com.ixvoro.doodle.ui.dialog.CreateDialogFragment;
import com.ixvoro.doodle.ui.dialog.RateDialogFragment;
import com.ixvoro.doodle.ui.dialog.UndoDialogFragment;
import com.ixvoro.doodle.ui.dialog.VipDialogFragment;
import com.ixvoro.doodle.ui.popup.ColorPickerPopup;
import com.ixvoro.doodle.ui.popup.ModelPopupWindow;
import com.ixvoro.doodle.ui.popup.MyPopupWindow;
import com.ixvoro.doodle.weights.DoodleView;
import com.ixvoro.doodle.weights.DragScaleView;
import com.ixvoro.doodle.weights.NavigationView;
import com.ixvoro.doodle.weights.TutorialFloatingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.BaseDialogFragment;
import unnamed.BrushItem;
import unnamed.DoodleInfo;
import unnamed.DoodleEditPresenter;
import unnamed.DoodleEditPresenterImpl;
import unnamed.DoodleEditView;
import unnamed.AdCallback;
import unnamed.Analytics;
import unnamed.BaseMvpFragment;
import unnamed.EventMessage;
import unnamed.InterstitialCallback;
import unnamed.Logger;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the listener for the canvas, the sticker adapter, the tab
 * bar and its own dialogs, so every user action on this screen ends up in one of its methods.
 */
public class DoodleFragment extends BaseMvpFragment<DoodleEditPresenter> implements DoodleEditView, DoodleView.AiTouchListener, BaseQuickAdapter.OnItemClickListener, NavigationView.OnTabClickListener, BaseDialogFragment.OnDialogClickListener, DoodleView.ToolStateListener, DoodleView.EditListener {

    @BindView(R.id.do_do_view)
    public DoodleView doodleView;
    @BindView(R.id.rv_ai_view)
    public RecyclerView recyclerView;
    @BindView(R.id.rl_drag)
    public RelativeLayout rlDrag;
    @BindView(R.id.bt_home)
    public ImageButton btHome;
    @BindView(R.id.bt_complete)
    public ImageButton btComplete;
    @BindView(R.id.bt_create)
    public ImageButton btCreate;
    @BindView(R.id.dragScaleView)
    public DragScaleView dragScaleView;
    @BindView(R.id.ll_ai_test)
    public LinearLayout llAiTest;
    @BindView(R.id.view_tmp)
    public View tmpView;
    @BindView(R.id.rl_tutorial)
    public RelativeLayout rlTutorial;
    @BindView(R.id.ll_toolbar)
    public LinearLayout llToolBar;
    @BindView(R.id.iv_ai_image)
    public ImageView ivAiImage;
    @BindView(R.id.bt_undo)
    public ImageButton btUndo;
    @BindView(R.id.bt_redo)
    public ImageButton btRedo;
    @BindView(R.id.tool)
    public NavigationView navigationView;

    /**
     * Holds the sticker paths from the latest guess, and onAiResult replaces its whole data set
     * each time.
     */
    public AutoDrawAdapter autoDrawAdapter;
    /**
     * Names the asset that getModelFd opens; if no such asset exists, openFd throws IOException.
     */
    public String modelName = "happy.tflite";
    public ColorPickerPopup colorPickerPopup;

    /**
     * Default brush and pattern ids, applied by resetPaintState and, for doodles loaded in mode 0,
     * by applyDoodleState.
     */
    public int defaultBrush = 0;
    public int defaultPattern = 13;
    /**
     * These hold the mode 1 brush and pattern while mode 0 forces its own. The -1 value only lasts
     * until initView calls resetPaintState, which sets them to the defaults.
     */
    public int savedBrush = -1;
    public int savedPattern = -1;
    /**
     * Assigned in initView, so every preference read or write in this class needs initView to have
     * run first.
     */
    public SharedPreferences prefs;
    /**
     * Rebuilt from the "colors" preference each time the colour popup opens, then reordered when
     * the popup closes.
     */
    public List<Integer> colorList;
    /**
     * Null whenever no tutorial is floating; showTutorial sets it and clearTutorial clears it.
     */
    public TutorialFloatingView tutorialView;

    /**
     * Opens a blank canvas, not in edit mode and with no tutorial arguments.
     */
    public static DoodleFragment newInstance() {
        return newInstanceEdit(false, 0L);
    }

    /**
     * Opens a new canvas with a floating tutorial video. initView shows the video only when
     * videoId is non-empty and whRatio differs from -1.
     */
    public static DoodleFragment newInstanceWithVideo(String videoId, float whRatio, String bgImagePath) {
        DoodleFragment doodleFragment = new DoodleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", false);
        bundle.putLong("id", 0L);
        bundle.putString("videoId", videoId);
        bundle.putFloat("whRatio", whRatio);
        bundle.putString("bgImagePath", bgImagePath);
        doodleFragment.setArguments(bundle);
        return doodleFragment;
    }

    /**
     * Sets videoId to null and whRatio to -1 so that initView never starts a tutorial from these
     * arguments. An id is only loaded when edit is true.
     */
    public static DoodleFragment newInstanceEdit(boolean edit, long id) {
        DoodleFragment doodleFragment = new DoodleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", edit);
        bundle.putLong("id", id);
        bundle.putString("videoId", null);
        bundle.putFloat("whRatio", -1.0f);
        bundle.putString("bgImagePath", null);
        doodleFragment.setArguments(bundle);
        return doodleFragment;
    }

    /**
     * Combines both cases. In initView, edit=true loads the doodle with this id, and valid video
     * arguments start a tutorial; each check runs on its own.
     */
    public static DoodleFragment newInstanceFull(boolean edit, long id, String videoId, float whRatio, String bgImagePath) {
        DoodleFragment doodleFragment = new DoodleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit", edit);
        bundle.putLong("id", id);
        bundle.putString("videoId", videoId);
        bundle.putFloat("whRatio", whRatio);
        bundle.putString("bgImagePath", bgImagePath);
        doodleFragment.setArguments(bundle);
        return doodleFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draw;
    }

    @Override
    public DoodleEditPresenter createPresenter() {
        return new DoodleEditPresenterImpl();
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy. Both must stay in step, or the fragment keeps
        // receiving messages after it is gone.
        EventBus.getDefault().register(this);
        // Prefs must be set before the resetPaintState call below, because that method writes the
        // "color" key.
        this.prefs = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        presenter.init();
        this.doodleView.setOnAiTouchListener(this);
        this.doodleView.setOnToolStateListener(this);
        this.doodleView.setOnEditListener(this);
        this.autoDrawAdapter = new AutoDrawAdapter(R.layout.item_auto_draw_layout, getContext());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setAdapter(this.autoDrawAdapter);
        this.autoDrawAdapter.setOnItemClickListener(this);
        // A tap on the drag overlay asks dragScaleView to confirm the sticker that is being
        // placed.
        this.rlDrag.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                DoodleFragment.this.dragScaleView.notifyConfirm();
            }
        });
        this.navigationView.setOnTabClickListener(this);
        // Defaults are applied before the arguments are read; a later applyDoodleState call from
        // the presenter replaces them for a loaded doodle.
        resetPaintState();
        Bundle arguments = getArguments();
        boolean edit = arguments.getBoolean("edit");
        long id = arguments.getLong("id");
        String videoId = arguments.getString("videoId");
        // The fallback of -1 matches the sentinel that the factories store and that showTutorial
        // rejects.
        float whRatio = arguments.getFloat("whRatio", -1.0f);
        String bgImagePath = arguments.getString("bgImagePath");
        boolean defaultTutorialShown = this.prefs.getBoolean("auto_show_default_tutorial", false);
        if (edit) {
            presenter.loadDoodle(id);
        }
        // An explicit tutorial takes priority. The default tutorial is only requested while
        // auto_show_default_tutorial is false, and onTutorialAutoShow sets that flag once a
        // tutorial actually appears.
        if (!TextUtils.isEmpty(videoId) && whRatio != -1.0f) {
            showTutorial(videoId, whRatio, bgImagePath);
        } else if (!defaultTutorialShown) {
            presenter.loadDefaultTutorial();
        }
        applyTmpViewHeight();
        // Sets the undo, redo and complete buttons to match the starting canvas.
        onStateChanged();
    }

    /**
     * Sizes the spacer view to the banner height when a banner already exists. Without a banner,
     * the spacer's layout is left as it is.
     */
    public final void applyTmpViewHeight() {
        if (AdManager.companion.getInstance3().hasBanner()) {
            ViewGroup.LayoutParams layoutParams = this.tmpView.getLayoutParams();
            layoutParams.height = AdManager.companion.getInstance3().getBannerHeight();
            this.tmpView.setLayoutParams(layoutParams);
            this.tmpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Message types: 1 sets the background colour, 2 sets the background picture path, 6 shows the
     * banner spacer and 7 removes it. Other types are ignored. The
     * doodleView null checks cover messages that arrive when the view is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        int i = eventMessage.type;
        if (i == 1) { 
            int color = eventMessage.getData().getInt("color");
            Analytics.logEvent(getContext(), "doodle_set_bg_color", "color:" + color);
            if (this.doodleView != null) {
                this.doodleView.setBgColor(color);
            }
        } else if (i == 2) { 
            String path = eventMessage.getData().getString("path");
            if (this.doodleView != null) {
                this.doodleView.setBgPicture(path);
            }
        } else if (i == 6) { 
            // Does the same sizing as applyTmpViewHeight, but without checking hasBanner first.
            ViewGroup.LayoutParams layoutParams = this.tmpView.getLayoutParams();
            layoutParams.height = AdManager.companion.getInstance3().getBannerHeight();
            this.tmpView.setLayoutParams(layoutParams);
            this.tmpView.setVisibility(View.VISIBLE);
        } else if (i == 7) {
            this.tmpView.setVisibility(View.GONE);
        }
    }

    @Override // com.ixvoro.doodle.weights.NavigationView.OnTabClickListener
    public void onTabClick(int index) {
        if (index == 0) {
            showModePopup();
        } else if (index == 1) {
            showBgPopup();
        } else if (index == 2) {
            showBrushPopup();
        } else if (index == 3) {
            showPatternPopup();
        } else if (index == 4) {
            showColorPopup();
        }
    }

    public void showModePopup() {
        Analytics.logEvent(getContext(), "doodle_mode");
        ArrayList<DrawMode> modes = new ArrayList<>();
        modes.add(new DrawMode(0, R.drawable.ic_mode_draw, getString(R.string.tool_mode_draw)));
        modes.add(new DrawMode(1, R.drawable.ic_mode_scribble, getString(R.string.tool_mode_scribble)));
        // The two entries use ids 0 and 1, which are also the DoodleView mode numbers; the current
        // mode is passed in alongside them.
        ModelPopupWindow modelPopupWindow = new ModelPopupWindow(getContext(), modes, this.doodleView.getMode());
        modelPopupWindow.showAtAnchor(this.navigationView);
        modelPopupWindow.setOnClickListener(new ModelPopupWindow.ItemSelectListener() { 
            @Override
            public void onItemSelected(int position) {
                // -1 stands for the tutorial entry
                if (position == -1) {
                    Analytics.logEvent(DoodleFragment.this.getContext(), "doodle_model_tutorial");
                    // Request code 1 is what onFragmentResult checks before showing the tutorial
                    // the user picked.
                    DoodleFragment.this.startForResult(TutorialFragment.newInstance("doodle"), 1);
                    return;
                }
                // Position 0 selects drawMode, which is DoodleView mode 0; any other non-negative
                // position selects mode 1.
                DoodleFragment.this.setMode(position == 0);
                Analytics.logEvent(DoodleFragment.this.getContext(), "doodle_mode_popup", "" + position);
            }
        });
        modelPopupWindow.setOnDismissListener(new NavDismissListener());
    }

    
    /**
     * When drawMode is true, the view switches to mode 0, the brush and pattern tabs are disabled, and
     * brush 2 with pattern 0 is forced. When drawMode is false, mode 1 returns and the saved brush and
     * pattern are restored.
     */
    public final void setMode(boolean drawMode) {
        if (drawMode) {
            boolean fromModeOne = this.doodleView.getMode() != 0;
            this.doodleView.setMode(0);
            this.navigationView.setTabEnabled(2, false);
            this.navigationView.setTabEnabled(3, false);
            // These must be read before the forced values are applied. Reading them afterwards,
            // or again while mode 0 is already on, would store 2 and 0 and lose the user's choice.
            if (fromModeOne) {
                this.savedBrush = this.doodleView.getBrushId();
                this.savedPattern = this.doodleView.getPatternId();
            }
            this.doodleView.setBrush(2);
            this.doodleView.setPattern(0);
            return;
        }
        // Restores the stored brush and pattern. For example, if the user picks brush 5 in mode 1,
        // switching to mode 0 stores 5 and forces 2, and switching back here sets 5 again.
        this.doodleView.setMode(1);
        this.navigationView.setTabEnabled(2, true);
        this.navigationView.setTabEnabled(3, true);
        this.doodleView.setBrush(this.savedBrush);
        this.doodleView.setPattern(this.savedPattern);
    }

    public void showBgPopup() {
        Analytics.logEvent(getContext(), "doodle_bg");
        // Passes the current background colour and picture to the dialog. showBgDialog returns
        // early if a "bg" dialog is already showing.
        showBgDialog(this.doodleView.getBgColor(), this.doodleView.getBgPicturePath());
    }

    
    /**
     * Called from the tutorial's background callback; the null check covers a callback that
     * arrives after the view is unbound.
     */
    private void setBgPicture(String path) {
        if (this.doodleView != null) {
            this.doodleView.setBgPicture(path);
        }
    }

    public void showBrushPopup() {
        Analytics.logEvent(getContext(), "doodle_brush");
        List brushList = this.doodleView.getBrushList();
        MyPopupWindow myPopupWindow = new MyPopupWindow(getContext(), brushList, 0, this.doodleView.getBrushId());
        myPopupWindow.showAboveAnchor(this.navigationView);
        myPopupWindow.setOnClickListener(new MyPopupWindow.ItemClickListener() { 
            @Override
            public void onItemSelected(final int i) {
                // Special brushes need a rewarded ad unless the user is VIP
                if (((BrushItem) DoodleFragment.this.doodleView.getBrushList().get(i)).isSpecial() && !AdManager.companion.getInstance3().isVipRemoveAd()) {
                    AdManager.companion.getInstance3().showRewardedAd("选择特殊笔刷", new AdCallback() {
                        @Override 
                        public void onAdClosed() {
                        }

                        @Override 
                        public void onAdFailed() {
                            ToastUtils.show(R.string.ad_video_not_ready);
                        }

                        @Override 
                        public void onRewarded() {
                            // The special brush is applied only on reward. Closing the ad without
                            // a reward, or a failed ad, leaves the previous brush in place.
                            DoodleFragment.this.setBrush(i);
                        }
                    });
                    return;
                }
                DoodleFragment.this.setBrush(i);
            }
        });
        myPopupWindow.setOnDismissListener(new NavDismissListener());
    }

    
    /**
     * Used by both the direct path and the rewarded path, so both log the same event with the
     * brush id.
     */
    public final void setBrush(int brushId) {
        this.doodleView.setBrush(brushId);
        Analytics.logEvent(getContext(), "doodle_brush_popup", "" + brushId);
    }

    public void showPatternPopup() {
        Analytics.logEvent(getContext(), "doodle_pattern");
        List patternList = this.doodleView.getPatternList();
        MyPopupWindow myPopupWindow = new MyPopupWindow(getContext(), patternList, 1, this.doodleView.getPatternId());
        myPopupWindow.showAboveAnchor(this.navigationView);
        myPopupWindow.setOnClickListener(new MyPopupWindow.ItemClickListener() { 
            @Override
            public void onItemSelected(int position) {
                // Unlike brushes, patterns have no ad gate.
                DoodleFragment.this.doodleView.setPattern(position);
                Analytics.logEvent(DoodleFragment.this.getContext(), "doodle_pattern_popup", "" + position);
            }
        });
        myPopupWindow.setOnDismissListener(new NavDismissListener());
    }

    /**
     * Shared by the mode, brush and pattern popups so that closing any of them clears the
     * highlighted tab.
     */
    public class NavDismissListener implements PopupWindow.OnDismissListener {
        @Override 
        public void onDismiss() {
            DoodleFragment.this.navigationView.deselectTabs();
        }
    }

    public void showColorPopup() {
        Analytics.logEvent(getContext(), "doodle_color");
        // The popup opens on the colour chosen last time, where 0 means random.
        int storedColor = this.prefs.getInt("color", 0);
        // Recent colours are stored as comma-separated signed ARGB ints. The fallback lists four
        // opaque colours, whose ints are negative, and Integer.valueOf reads them back unchanged.
        String[] colorTexts = this.prefs.getString("colors", Color.parseColor("#3433FF") + "," + Color.parseColor("#BB00B5") + "," + Color.parseColor("#FEEB00") + "," + Color.parseColor("#00FF00")).split(",");
        this.colorList = new ArrayList<>();
        for (String colorText : colorTexts) {
            this.colorList.add(Integer.valueOf(colorText));
        }
        this.colorPickerPopup = new ColorPickerPopup(getContext(), this.colorList, storedColor);
        this.colorPickerPopup.showAtAnchor(this.navigationView);
        this.colorPickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() { 
            @Override 
            public void onDismiss() {
                DoodleFragment.this.navigationView.deselectTabs();
                // The choice is read when the popup closes, so closing it without picking a colour
                // still reapplies whatever the popup reports.
                int selectedColor = DoodleFragment.this.colorPickerPopup.getSelectedColor();
                // A selected color of 0 means random colors
                Analytics.logEvent(DoodleFragment.this.getContext(), "doodle_color_popup", "random:" + (selectedColor == 0));
                DoodleFragment.this.doodleView.setColor(selectedColor);
                // A sticker being placed gets the new colour too. For random, it receives one
                // random colour picked here.
                if (DoodleFragment.this.dragScaleView != null && DoodleFragment.this.dragScaleView.getVisibility() == View.VISIBLE) {
                    DoodleFragment.this.dragScaleView.setColor(selectedColor == 0 ? Analytics.randomColor() : selectedColor);
                }
                // The colour is stored even when it is 0, so the next popup opens on random, and
                // random never changes the recent list.
                DoodleFragment.this.prefs.edit().putInt("color", selectedColor).commit();
                if (selectedColor == 0) {
                    return;
                }
                // Move the chosen color to the front of the recent colors, dropping the last one if it is new
                int index = DoodleFragment.this.colorList.size() - 1;
                // For example, with the list [A,B,C,D], picking C finds index 2 and gives
                // [C,A,B,D]. Picking a new colour E keeps index 3, so D is dropped and the result
                // is [E,A,B,C], which keeps the list length fixed.
                for (int i = 0; i < DoodleFragment.this.colorList.size(); i++) {
                    if (DoodleFragment.this.colorList.get(i) == selectedColor) {
                        index = i;
                        break;
                    }
                }
                DoodleFragment.this.colorList.remove(index);
                DoodleFragment.this.colorList.add(0, selectedColor);
                // Joined back with commas in the same format that the read above parses.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < DoodleFragment.this.colorList.size(); i++) {
                    stringBuffer.append(DoodleFragment.this.colorList.get(i));
                    if (i != DoodleFragment.this.colorList.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                DoodleFragment.this.prefs.edit().putString("colors", stringBuffer.toString()).commit();
            }
        });
    }

    @Override 
    public AssetFileDescriptor getModelFd() throws IOException {
        return this.activity.getAssets().openFd(this.modelName);
    }

    
    @Override
    public void onAiResult(int[] classes) {
        setAiTestVisible(true);
        List<String> paths = this.presenter.getStickPaths(classes);
        this.autoDrawAdapter.replaceData(paths);
        this.recyclerView.scrollToPosition(0);
    }

    @Override 
    public void onStrokeFinished() {
        Analytics.logEvent(getContext(), "doodle_ai_guess");
        Bitmap renderBitmap = this.doodleView.renderBitmap();
        if (renderBitmap != null) {
            presenter.guess(renderBitmap);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The canvas is released before the base class runs its own destroy step.
        this.doodleView.release();
        System.gc();
        super.onDestroy();
    }

    @Override 
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Analytics.logEvent(getContext(), "doodle_ai_click_stick");
        List<String> data = adapter.getData();
        this.doodleView.flushEngine();
        this.dragScaleView.setSVGPath(data.get(position));
        this.dragScaleView.setColor(this.doodleView.getBrushColor());
        this.dragScaleView.setOnDragActionListener(new DragScaleView.OnDragActionListener() { 
            @Override 
            public void onCopy(String path, Rect rect, float rotate, int color) {
                DoodleFragment.this.doodleView.addStick(new Stick(path, rect, rotate, color));
            }

            @Override 
            public void onDelete() {
                DoodleFragment.this.doodleView.refresh();
                DoodleFragment.this.setAiTestVisible(false);
                DoodleFragment.this.setDragMode(false);
            }

            @Override 
            public void onConfirm(String path, Rect rect, float rotate, int color) {
                DoodleFragment.this.doodleView.addStick(new Stick(path, rect, rotate, color));
                DoodleFragment.this.setAiTestVisible(false);
                DoodleFragment.this.setDragMode(false);
            }
        });
        setDragMode(true);
    }

    
    /**
     * While the suggestion strip is showing, taps on the canvas do not edit placed stickers;
     * hiding the strip turns tap editing back on.
     */
    public final void setAiTestVisible(boolean visible) {
        if (visible) {
            this.llAiTest.setVisibility(View.VISIBLE);
            this.doodleView.setTapEdit(false);
            return;
        }
        this.llAiTest.setVisibility(View.GONE);
        this.doodleView.setTapEdit(true);
    }

    
    /**
     * Entering drag mode disables every top button and the mode tab while a sticker is placed.
     * Leaving re-enables home and create directly, but undo, redo and complete go through
     * onStateChanged so that they reflect the canvas.
     */
    public final void setDragMode(boolean dragging) {
        if (dragging) {
            this.rlDrag.setVisibility(View.VISIBLE);
            this.btHome.setEnabled(false);
            this.btCreate.setEnabled(false);
            this.btUndo.setEnabled(false);
            this.btRedo.setEnabled(false);
            this.btComplete.setEnabled(false);
            this.navigationView.setTabEnabled(0, false);
            return;
        }
        this.rlDrag.setVisibility(View.GONE);
        this.btHome.setEnabled(true);
        this.btCreate.setEnabled(true);
        onStateChanged();
        this.navigationView.setTabEnabled(0, true);
    }

    @Override 
    public void onModeReset() {
        setAiTestVisible(false);
    }

    @OnClick({R.id.bt_undo})
    public void undo() {
        showUndoDialog(new UndoDialogFragment.UndoCallback() {
            
            public final void onUndo() {
                undoStroke();
            }
        });
    }

    
    private void undoStroke() {
        Analytics.logEvent(getContext(), "doodle_undo");
        this.doodleView.undo();
    }

    @OnClick({R.id.bt_redo})
    public void redo() {
        showUndoDialog(new UndoDialogFragment.UndoCallback() {
            
            public final void onUndo() {
                redoStroke();
            }
        });
    }

    
    private void redoStroke() {
        Analytics.logEvent(getContext(), "doodle_redo");
        this.doodleView.redo();
    }

    public final void showUndoDialog(final UndoDialogFragment.UndoCallback undoCallback) {
        // With no stored time the default is -1, so the difference is the current time plus one,
        // far above an hour, and no skip happens. For example, a time stored 30 minutes ago gives
        // 1,800,000 ms and skips the dialog; a future time gives a negative value and shows it.
        long j = this.prefs.getLong("undo_time", -1L);
        long currentTimeMillis = System.currentTimeMillis() - j;
        AdManager adManager = AdManager.companion.getInstance3();
        boolean z = true;
        // VIP users, or within an hour of the stored undo time, skip the dialog
        boolean z2 = currentTimeMillis > 0 && currentTimeMillis < 3600000;
        if (adManager.isVipRemoveAd() || z2) {
            if (undoCallback != null) {
                undoCallback.onUndo();
                return;
            }
            return;
        }
        UndoDialogFragment undoDialogFragment = (UndoDialogFragment) getChildFragmentManager().findFragmentByTag("undo");
        if (undoDialogFragment != null) {
            // An existing "undo" fragment blocks a new one while its dialog is showing or not yet
            // created. Only an attached fragment whose dialog has been hidden lets a new one be
            // shown; the same check guards the create, rate, back, bg and vip dialogs.
            if (undoDialogFragment.getDialog() == null || undoDialogFragment.getDialog().isShowing()) {
                z = false;
            }
            if (!z) {
                return;
            }
        }
        UndoDialogFragment dialog = UndoDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "undo");
        dialog.setCallback(undoCallback);
    }

    
    
    @OnClick({R.id.bt_complete})
    public void complete() {
        // When there are no changes and no loaded source, the user only sees a toast, and
        // complete_count is not increased.
        if (!this.doodleView.hasChanges() && !this.doodleView.hasSource()) {
            Analytics.logEvent(getContext(), "doodle_complete", "empty");
            ToastUtils.show(R.string.empty_doodle);
            return;
        }
        clearTutorial();
        // The count is increased before shouldShowDialog reads it. For example, the second
        // non-empty completion stores 2, which can bring up the rate dialog.
        this.prefs.edit().putInt("complete_count", this.prefs.getInt("complete_count", 0) + 1).commit();
        // New strokes, or a canvas with no source, are saved with reason 0 after fragment result 1
        // is set. Only an unchanged loaded doodle goes on to play.
        if (this.doodleView.hasChanges() || !this.doodleView.hasSource()) {
            setFragmentResult(1, null);
            Analytics.logEvent(getContext(), "doodle_complete", "save");
            saveDoodle(0);
            return;
        }
        final long id = getArguments().getLong("id");
        if (shouldShowDialog(id)) {
            return;
        }
        
        // Play starts whether the ad closes or fails.
        AdManager.companion.getInstance3().showInterstitialAd("编辑模式涂鸦页面点击完成", new InterstitialCallback() {
            
            @Override 
            public void onAdClosed() {
                DoodleFragment.this.startPlay(id);
            }

            
            @Override 
            public void onAdFailed() {
                DoodleFragment.this.startPlay(id);
            }
        });
    }

    @OnClick({R.id.bt_create})
    public void create() {
        // createNew runs after the ad on either outcome.
        AdManager.companion.getInstance3().showInterstitialAd("涂鸦页面点击新建", new InterstitialCallback() {
            
            @Override 
            public void onAdClosed() {
                DoodleFragment.this.createNew();
            }

            
            @Override 
            public void onAdFailed() {
                DoodleFragment.this.createNew();
            }
        });
    }

    @OnClick({R.id.bt_home})
    public void home() {
        // After the ad, onBackPressedSupport decides between the back dialog and leaving.
        AdManager.companion.getInstance3().showInterstitialAd("涂鸦页面点击首页", new InterstitialCallback() {
            
            @Override 
            public void onAdClosed() {
                DoodleFragment.this.onBackPressedSupport();
            }

            
            @Override 
            public void onAdFailed() {
                DoodleFragment.this.onBackPressedSupport();
            }
        });
    }

    
    public final void createNew() {
        // Unsaved strokes bring up the create dialog; without them the canvas is cleared straight
        // away.
        if (this.doodleView.hasChanges()) {
            showCreateDialog();
            return;
        }
        Analytics.logEvent(getContext(), "doodle_create", "create_new");
        resetDoodle();
    }

    @Override 
    public boolean onBackPressedSupport() {
        // A sticker still being placed is confirmed before the unsaved-changes check.
        if (this.dragScaleView.getVisibility() == View.VISIBLE) {
            this.dragScaleView.notifyConfirm();
        }
        if (this.doodleView.hasChanges()) {
            showBackDialog();
            // Both branches return true, so this fragment always consumes the back press.
            return true;
        }
        onBack();
        return true;
    }

    @Override 
    public void onBack() {
        clearTutorial();
        // The fragment pops itself only when the previous fragment is the gallery or the home
        // screen; any other route goes through goHome.
        if (getPreFragment() != null && ((getPreFragment() instanceof GalleryFragment) || (getPreFragment() instanceof HomeFragment))) {
            Analytics.logEvent(getContext(), "doodle_back", "pop");
            pop();
        } else {
            Analytics.logEvent(getContext(), "doodle_home", "start_home");
            goHome();
        }
    }

    
    public final void goHome() {
        // If a HomeFragment exists, a new home is started popping to it. Otherwise, if a top
        // fragment exists, a new home is started popping to DoodleFragment, and with neither a
        // plain start is used. Navigation exceptions are reported instead of thrown, and the
        // canvas is reset after every branch.
        if (findFragment(HomeFragment.class) != null) {
            try {
                startWithPopTo(HomeFragment.newInstance(), HomeFragment.class, true);
            } catch (Exception e) {
                MobclickAgent.reportError(getContext(), "start_home 1 e:" + e);
            }
        } else if (getTopFragment() != null) {
            try {
                startWithPopTo(HomeFragment.newInstance(), DoodleFragment.class, true);
            } catch (Exception e) {
                MobclickAgent.reportError(getContext(), "start_home 2 e:" + e);
            }
        } else {
            start(HomeFragment.newInstance());
        }
        resetDoodle();
    }

    
    @Override 
    public void resetDoodle() {
        this.doodleView.clear();
        resetPaintState();
        presenter.reset();
    }

    public final void clearTutorial() {
        // Removing the children drops the floating video; onTutorialAutoShow uses the child count
        // to tell whether a tutorial is showing.
        this.rlTutorial.removeAllViews();
        this.tutorialView = null;
    }

    /**
     * The background is reset to opaque black. The saved values are assigned before setMode(false)
     * so that it restores the defaults.
     */
    public final void resetPaintState() {
        this.doodleView.setBgColor(Color.BLACK);
        this.doodleView.setBrush(this.defaultBrush);
        this.doodleView.setPattern(this.defaultPattern);
        this.savedBrush = this.defaultBrush;
        this.savedPattern = this.defaultPattern;
        setMode(false);
        // The stored colour and the canvas colour are both set to 0, which means random, so the
        // colour popup opens on the same choice.
        this.prefs.edit().putInt("color", 0).commit();
        this.doodleView.setColor(0);
    }

    /**
     * The reason tells the presenter which path asked: 0 for complete, 1 for the create dialog and
     * 2 for the back dialog. The mode is saved so that applyDoodleState can restore it.
     */
    public final void saveDoodle(int reason) {
        presenter.save(this.doodleView.getDoodleData(), this.doodleView.getBgColor(), this.doodleView.getBgPicturePath(), this.doodleView.getDrawBitmap(), reason, this.doodleView.getBrushId(), this.doodleView.getPatternId(), this.doodleView.getColor(), this.doodleView.getMode());
    }

    public final void showCreateDialog() {
        CreateDialogFragment createDialogFragment = (CreateDialogFragment) getChildFragmentManager().findFragmentByTag("create");
        if (createDialogFragment != null) {
            if (createDialogFragment.getDialog() == null || createDialogFragment.getDialog().isShowing()) {
                return;
            }
        }
        CreateDialogFragment dialog = CreateDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "create");
        dialog.setOnClickListener(this);
    }

    @Override 
    public void onDialogClick(BaseDialogFragment baseDialogFragment, View view) {
        // In the create dialog, bt_watch_ad discards the drawing and resets it, and bt_sign_in
        // saves with reason 1. In the back dialog, tv_cancel_continue leaves without saving and
        // tv_save_exit saves with reason 2. Other views are ignored.
        if (baseDialogFragment instanceof CreateDialogFragment) {
            int id = view.getId();
            if (id == R.id.bt_watch_ad) {
                Analytics.logEvent(getContext(), "doodle_create", "dialog:no");
                resetDoodle();
            } else if (id == R.id.bt_sign_in) {
                Analytics.logEvent(getContext(), "doodle_create", "dialog:yes");
                saveDoodle(1);
            }
        } else if (baseDialogFragment instanceof BackDialogFragment) {
            int id = view.getId();
            if (id == R.id.tv_cancel_continue) {
                onBack();
            } else if (id == R.id.tv_save_exit) {
                saveDoodle(2);
            }
        }
    }

    @Override 
    public boolean shouldShowDialog(final long id) {
        boolean z = this.prefs.getBoolean("rate", false);
        final int i = this.prefs.getInt("complete_count", 0);
        // For example, with rate already true at count 2, this branch is skipped, 2 is not 3, and
        // the method returns false, so complete() goes on to the ad.
        if (!z && i == 2) {
            Analytics.logEvent(getContext(), "show_rate_dialog", "complete_count:" + i);
            showRateDialog(id);
            return true;
        } else if (i != 3 || AdManager.companion.getInstance3().isVipRemoveAd()) {
            return false;
        } else {
            showVipDialog(id);
            return true;
        }
    }

    public final void showRateDialog(final long id) {
        RateDialogFragment rateDialogFragment = (RateDialogFragment) getChildFragmentManager().findFragmentByTag("rate");
        if (rateDialogFragment != null) {
            if (rateDialogFragment.getDialog() == null || rateDialogFragment.getDialog().isShowing()) {
                return;
            }
        }
        RateDialogFragment dialog = RateDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "rate");
        // Play starts only after the rate dialog is dismissed.
        dialog.setOnDismissListener(new BaseDialogFragment.OnDialogDismissListener() { 
            @Override 
            public void onDismiss() {
                Analytics.logEvent(DoodleFragment.this.getContext(), "rate_dialog_dismiss");
                DoodleFragment.this.startPlay(id);
            }
        });
    }

    public final void showBackDialog() {
        BackDialogFragment backDialogFragment = (BackDialogFragment) getChildFragmentManager().findFragmentByTag("back");
        if (backDialogFragment != null) {
            if (backDialogFragment.getDialog() == null || backDialogFragment.getDialog().isShowing()) {
                return;
            }
        }
        BackDialogFragment dialog = BackDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "back");
        dialog.setOnClickListener(this);
    }

    
    public final void showBgDialog(int bgColor, String bgPicturePath) {
        BgDialogFragment bgDialogFragment = (BgDialogFragment) getChildFragmentManager().findFragmentByTag("bg");
        if (bgDialogFragment != null) {
            if (bgDialogFragment.getDialog() == null || bgDialogFragment.getDialog().isShowing()) {
                return;
            }
        }
        BgDialogFragment dialog = BgDialogFragment.newInstance(bgColor, bgPicturePath);
        dialog.show(getChildFragmentManager(), "bg");
        // Clears the background tab's highlight when the dialog closes, just as NavDismissListener
        // does for the popups.
        dialog.setOnDismissListener(new BaseDialogFragment.OnDialogDismissListener() { 
            @Override 
            public void onDismiss() {
                DoodleFragment.this.navigationView.deselectTabs();
            }
        });
    }

    public final void showVipDialog(final long id) {
        VipDialogFragment vipDialogFragment = (VipDialogFragment) getChildFragmentManager().findFragmentByTag("vip");
        if (vipDialogFragment != null) {
            if (vipDialogFragment.getDialog() == null || vipDialogFragment.getDialog().isShowing()) {
                return;
            }
        }
        VipDialogFragment dialog = VipDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "vip");
        // Play starts only after the VIP dialog is dismissed.
        dialog.setOnDismissListener(new BaseDialogFragment.OnDialogDismissListener() { 
            @Override 
            public void onDismiss() {
                DoodleFragment.this.startPlay(id);
            }
        });
    }

    @Override 
    public void startPlay(long id) {
        // Drawing is switched off and the canvas is cleared before PlayFragment is started for
        // this id.
        this.doodleView.setDraw(false);
        resetDoodle();
        Logger.log("startPlay 1");
        start(PlayFragment.newInstance(id, 0));
    }

    public final void showTutorial(String videoId, float whRatio, String bgImagePath) {
        // Uses the same validity check as initView, so callers can pass raw arguments.
        if (TextUtils.isEmpty(videoId) || whRatio == -1.0f) {
            return;
        }
        // Only one tutorial floats at a time; any earlier one is removed first.
        clearTutorial();
        this.tutorialView = new TutorialFloatingView(getContext());
        // The view keeps its own size and floats at the right edge,
        // 55dp below the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Analytics.dpToPx(getContext(), 55.0f);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.rlTutorial.addView(this.tutorialView, layoutParams);
        this.tutorialView.loadVideo(getLifecycle(), videoId, whRatio);
        this.tutorialView.setBgImagePath(bgImagePath);
        // When the tutorial provides its background, that path becomes the canvas picture.
        this.tutorialView.setOnBgListener(new TutorialFloatingView.BgListener() { 
            public final void onBgReady(String path) {
                setBgPicture(path);
            }
        });
    }

    @Override 
    public void onInvisible() {
        super.onInvisible();
        TutorialFloatingView tutorialFloatingView = this.tutorialView;
        if (tutorialFloatingView != null) {
            tutorialFloatingView.pausePlayer();
        }
    }

    @Override 
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Request code 1 matches the tutorial picker started from the mode popup.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            showTutorial(bundle.getString("videoId"), bundle.getFloat("whRatio"), bundle.getString("bgImagePath"));
        }
    }

    
    @Override
    public void onTutorialAutoShow(Tutorial tutorial) {
        // If a tutorial is already on screen, the default one is not shown and is not marked as
        // shown, so a later launch can still offer it.
        if (this.rlTutorial.getChildCount() != 0) {
            return;
        }
        showTutorial(tutorial.getVideoId(), tutorial.getWhRatio(), tutorial.getBgImagePath());
        this.prefs.edit().putBoolean("auto_show_default_tutorial", true).commit();
        Analytics.logEvent(getContext(), "auto_show_default_tutorial", "id:" + tutorial.getId());
    }

    
    @Override
    public void onStickTap(Stick stick) {
        setDragMode(true);
        this.dragScaleView.setEdit(stick);
    }

    
    @Override
    public void onStateChanged() {
        boolean canComplete = false;
        this.btUndo.setEnabled(this.doodleView.canUndo());
        this.btRedo.setEnabled(this.doodleView.canRedo());
        if (this.doodleView.hasChanges() || this.doodleView.hasSource()) {
            canComplete = true;
        }
        this.btComplete.setEnabled(canComplete);
    }

    
    @Override
    public void applyDoodleState(DoodleInfo doodleInfo) {
        this.doodleView.setBrush(doodleInfo.getBrushId());
        this.doodleView.setPattern(doodleInfo.getPatternId());
        this.doodleView.setColor(doodleInfo.getColor());
        if (doodleInfo.getMode() == 0) {
            this.doodleView.setBrush(this.defaultBrush);
            this.doodleView.setPattern(this.defaultPattern);
        } else {
            this.savedBrush = this.doodleView.getBrushId();
            this.savedPattern = this.doodleView.getPatternId();
        }
        // The background colour, background picture and drawn bitmap paths are applied together,
        // before the mode switch below.
        this.doodleView.setBackground(doodleInfo.getBgColor(), doodleInfo.getBgBitmapPath(), doodleInfo.getDrawBitmapPath());
        setMode(doodleInfo.getMode() == 0);
    }
}
