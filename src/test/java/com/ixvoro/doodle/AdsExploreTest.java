package com.ixvoro.doodle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvoro.doodle.ui.InternalAdActivity;
import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.popup.MyPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.AdClickHandler;
import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.EventMessage;

/**
 * Issue 11 (J29-J33, G5): banners with the editor's spacer, interstitials before New, rewarded ads
 * for special brushes, the house ad on no fill, cross-promo tiles, ad removal and the cool-downs.
 * Ads come from the Mobile Ads stand-in; AdManager's config and the house ads from Firestore
 * documents in a temp folder (-Ddoodle.firebase.dir).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AdsExploreTest {
    File dir;
    MainActivity main;
    DoodleFragment editor;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("fb").toFile();
        System.setProperty("doodle.firebase.dir", dir.getPath());
        System.clearProperty("doodle.ads.nofill");
        AdManager.instance = null;
        AdLoader.getInstance().ads = null;
        AdLoader.getInstance().loading = false;
        AdClickHandler.getInstance().adRemoved = false;
        admob(0);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        write("firestore/ad_config/" + pkg + ".json", "{'show_ad':true,'ads':['com.x.one']}");
        write("firestore/ad_detail/one.json", "{'packageName':'com.x.one','name':'One','desc':'Promo',"
                + "'icon':'icons/one.png','weight':5,'show':true}");
    }

    @After
    public void tearDown() {
        App.idle(100); // runs ButterKnife's re-enable of clicks, which is static
        if (AdManager.instance != null) {
            AdManager.instance.onDestroy(main);
        }
        System.clearProperty("doodle.ads.nofill");
    }

    void write(String path, String json) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    void admob(int offsetSeconds) throws Exception {
        write("firestore/ad/admob.json", "{'show_banner':true,'show_insert_ad':true,'show_rewarded_ad':true,"
                + "'insert_ad_offset_time':" + offsetSeconds + ",'rewarded_ad_offset_time':" + offsetSeconds
                + ",'block_ad_version_name':[]}");
    }

    void start() throws Exception {
        main = App.launch();
        editor = main.findFragment(DoodleFragment.class);
        settle();
    }

    /** Lets AdManager's cool-down Timers (real threads) fire, then runs the main looper. */
    static void settle() throws Exception {
        Thread.sleep(60);
        App.idle(100);
    }

    void stroke() {
        View v = editor.doodleView;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, 60 + 25 * i, 60 + 15 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 185, 135, 0));
        App.idle(100);
    }

    /** The full-screen ad on show, or null. */
    static Dialog adShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "Close") != null ? d : null;
    }

    static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void closeAd() throws Exception {
        find(adShowing().getWindow().getDecorView(), "Close").performClick();
        settle();
    }

    boolean createDialogShown() {
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment)
                editor.getChildFragmentManager().findFragmentByTag("create");
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    MyPopupWindow<?> brushPopup() {
        editor.navigationView.tabLayout.getTabAt(2).view.performClick();
        App.idle(200);
        return (MyPopupWindow<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    void pickBrush(int index) {
        MyPopupWindow<?> popup = brushPopup();
        popup.recyclerView.getChildAt(index).performClick();
        settle0();
    }

    static void settle0() {
        App.idle(100);
    }

    public void explore_() throws Exception {
        start();
        AdManager m = AdManager.Companion.instance();
        System.out.println("EXP banner " + m.hasBanner() + " h " + m.getBannerHeight() + " tmp " + editor.tmpView.getVisibility()
                + " " + editor.tmpView.getLayoutParams().height);
        stroke();
        System.out.println("EXP changes " + editor.doodleView.hasChanges());
        editor.btCreate.performClick();
        App.idle(100);
        System.out.println("EXP ad " + adShowing() + " create " + createDialogShown());
        closeAd();
        System.out.println("EXP after ad " + adShowing() + " create " + createDialogShown());
        ShadowDialog.getLatestDialog().dismiss();
        App.idle(100);
        MyPopupWindow<?> popup = brushPopup();
        System.out.println("EXP popup " + popup + " children " + popup.recyclerView.getChildCount() + " tile " + popup.ad3Views[0].getVisibility() + " " + popup.ad3Views[0].getAd());
        popup.ad3Views[0].performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("EXP store " + store);
        popup.recyclerView.getChildAt(4).performClick();
        App.idle(100);
        System.out.println("EXP rewarded " + adShowing() + " brush " + editor.doodleView.getBrushId());
        adShowing().onBackPressed();
        settle();
        System.out.println("EXP early closed " + adShowing() + " brush " + editor.doodleView.getBrushId() + " toast " + ShadowToast.getTextOfLatestToast());
        pickBrush(4);
        System.out.println("EXP rewarded2 " + adShowing() + " brush " + editor.doodleView.getBrushId());
        closeAd();
        System.out.println("EXP closed " + adShowing() + " brush " + editor.doodleView.getBrushId());
    }

    public void exploreNoFill() throws Exception {
        System.setProperty("doodle.ads.nofill", "true");
        start();
        stroke();
        editor.btCreate.performClick();
        settle();
        Intent i = shadowOf(main).getNextStartedActivity();
        System.out.println("EXP nofill intent " + i + " " + (i == null ? null : i.getExtras()) + " create " + createDialogShown());
        InternalAdActivity ad = Robolectric.buildActivity(InternalAdActivity.class, i).setup().get();
        System.out.println("EXP internal close " + ad.btClose.getVisibility() + " " + ad.tvName.getText() + " timer " + ad.tvTimer.getVisibility());
        ad.btClose.performClick();
        settle();
        System.out.println("EXP internal closed finishing " + ad.isFinishing() + " create " + createDialogShown());
        EventBus.getDefault().post(new EventMessage(11));
        settle();
        System.out.println("EXP removed " + AdManager.Companion.instance().isAdRemoved());
    }

    @Test
    public void more() throws Exception {
        start();
        stroke();
        editor.btUndo.performClick();
        App.idle(200);
        androidx.fragment.app.DialogFragment u = (androidx.fragment.app.DialogFragment) editor.getChildFragmentManager().findFragmentByTag("undo");
        System.out.println("EXP undo dialog " + u + " canUndo " + editor.doodleView.canUndo());
        u.getDialog().findViewById(R.id.tv_free).performClick();
        App.idle(100);
        System.out.println("EXP undo ad " + adShowing());
        closeAd();
        System.out.println("EXP undo after canUndo " + editor.doodleView.canUndo() + " undoDlg " + u.isAdded());
        stroke();
        editor.btCreate.performClick();
        App.idle(100);
        closeAd();
        androidx.fragment.app.DialogFragment c = (androidx.fragment.app.DialogFragment) editor.getChildFragmentManager().findFragmentByTag("create");
        View tile = c.getDialog().findViewById(R.id.iv_image_ad);
        System.out.println("EXP create tile vis " + c.getDialog().findViewById(R.id.rl_ad).getVisibility());
        tile.performClick();
        System.out.println("EXP dlg before idle " + c.getDialog() + " " + (c.getDialog()==null?null:c.getDialog().isShowing()));
        App.idle(50);
        System.out.println("EXP dlg after idle " + c.getDialog() + " added " + c.isAdded() + " main resumed " + main.getLifecycle().getCurrentState());
        System.out.println("EXP create tile store " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        c.getDialog().findViewById(R.id.bt_watch_ad).performClick();
        App.idle(200);
        System.out.println("EXP discard changes " + editor.doodleView.hasChanges() + " dialog " + c.getDialog());
        stroke();
        editor.btComplete.performClick();
        App.idle(500);
        settle();
        Object play = main.findFragment(com.ixvoro.doodle.ui.fragment.PlayFragment.class);
        System.out.println("EXP complete -> play " + play + " ad " + adShowing());
        com.ixvoro.doodle.ui.fragment.PlayFragment p = (com.ixvoro.doodle.ui.fragment.PlayFragment) play;
        if (p != null) {
            int[] ids = {R.id.bt_play_toggle, R.id.tv_play_speed, R.id.bt_play_hide, R.id.bt_play_save};
            for (int id : ids) {
                settle();
                String before = ((android.widget.TextView) p.getView().findViewById(R.id.tv_play_speed)).getText() + "/" + p.btHide.isSelected() + "/" + p.getChildFragmentManager().getFragments().size();
                p.getView().findViewById(id).performClick();
                App.idle(100);
                Dialog ad = adShowing();
                String mid = ((android.widget.TextView) p.getView().findViewById(R.id.tv_play_speed)).getText() + "/" + p.btHide.isSelected() + "/" + p.getChildFragmentManager().getFragments().size();
                if (ad != null) closeAd();
                String after = ((android.widget.TextView) p.getView().findViewById(R.id.tv_play_speed)).getText() + "/" + p.btHide.isSelected() + "/" + p.getChildFragmentManager().getFragments().size();
                System.out.println("EXP play " + main.getResources().getResourceEntryName(id) + " ad " + (ad != null) + " " + before + " -> " + mid + " -> " + after);
            }
        }
        main.onBackPressed();
        App.idle(500);
        settle();
        System.out.println("EXP back from play " + main.getSupportFragmentManager().getFragments());
        DoodleFragment e2 = main.findFragment(DoodleFragment.class);
        if (e2 != null && e2.isVisible()) {
            e2.btHome.performClick();
            App.idle(100);
            Dialog ad = adShowing();
            System.out.println("EXP home ad " + ad);
            if (ad != null) closeAd();
            App.idle(500);
            System.out.println("EXP home " + main.findFragment(com.ixvoro.doodle.ui.fragment.HomeFragment.class));
        }
    }
}
