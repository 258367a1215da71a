/*
 * Robolectric tests of the tutorial list and of the floating tutorial player in the editor. Before
 * each test, the doodle.firebase.dir property points at a temporary folder holding an admob.json
 * with rewarded ads on. doc writes one tutorial JSON per id under firestore/tutorial, with a level
 * and an upload time age milliseconds in the past. Tests reach the list from Home or from the
 * editor's mode popup, and tap rows through App.item. They check the ad and VIP unlock gates and
 * the hour-long cache timed through last_net_time in the config preferences.
 */
package com.ixvoro.doodle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.HomeFragment;
import com.ixvoro.doodle.ui.fragment.TutorialFragment;
import com.ixvoro.doodle.weights.TutorialFloatingView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;

/**
 * Tutorial documents and a background picture in the Firebase stand-in's folder.
 * Levels: -1 free (the default), 0 behind a rewarded ad, 1 VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TutorialTest {
    /**
     * One day in milliseconds, used as an upload-time age.
     */
    private static final long DAY = 24 * 3600_000L;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;
    private DoodleFragment editor;

    @Before
    public void folder() throws Exception {
        System.setProperty("doodle.firebase.dir", tmp.getRoot().getPath());
        write("firestore/ad/admob.json", "{'show_rewarded_ad':true,'block_ad_version_name':[]}");
    }

    @After
    public void tidy() { // singletons outlive a test; the idle runs ButterKnife's click re-enable
        App.idle(100);
        AdManager.setInstance(null);
        System.clearProperty("doodle.firebase.dir");
    }

    // --- the jobs ---

    @Test
    public void listShowsTheTutorialsAndOneOpensFromHomeInTheEditor() throws Exception {
        // The ad doc is brand new and the free one ten days old; row 0 must show both the ad tag
        // and the new badge, and row 1 neither.
        doc("ad", 0, 0);
        doc("free", -1, 10 * DAY);
        TutorialFragment list = listFromHome();
        assertEquals(2, list.tutorialAdapter.getItemCount());
        assertTrue(shown(list, 0, R.id.iv_ad_tag) && shown(list, 0, R.id.iv_new));
        assertFalse(shown(list, 1, R.id.iv_ad_tag) || shown(list, 1, R.id.iv_new));
        tap(item(list, 1));
        // Tapping the free row opens an editor whose floating player carries the doc's videoId,
        // the id prefixed with v.
        assertEquals("vfree", opened().tutorialView.videoId);
    }

    @Test
    public void pickedInTheEditorItFloatsOverItAndItsBackgroundGoesOntoTheCanvas() throws Exception {
        doc("first", -1, 0);
        doc("other", -1, DAY);
        // The PNG goes at storage/bg/other.png, matching the doc's bgImagePath bg/other.png.
        File png = new File(tmp.getRoot(), "storage/bg/other.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        launch();
        tap(editor.navigationView.tabLayout.getTabAt(0).view); // the mode popup's tutorial entry
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_tutorial));
        tap(item((TutorialFragment) editor.getTopFragment(), 1));
        // Picking from the editor returns to that same editor instead of opening a new one.
        assertSame(editor, main.findFragment(DoodleFragment.class).getTopFragment());
        assertEquals(1, editor.rlTutorial.getChildCount()); // it replaced the auto-shown one
        TutorialFloatingView floating = editor.tutorialView;
        assertEquals("vother", floating.videoId);

        float x = floating.getTranslationX();
        long t = SystemClock.uptimeMillis();
        // Down at x 20, then move and up at x -20 (ACTION_DOWN is 0), so the floating view must
        // end 40 px further left.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            floating.dispatchTouchEvent(MotionEvent.obtain(t, t, a, a == 0 ? 20 : -20, 80, 0));
        }
        assertEquals(x - 40, floating.getTranslationX(), 0.5f); // dragged
        int narrow = floating.rlContent.getLayoutParams().width;
        int low = floating.rlContent.getLayoutParams().height;
        // Two zoom taps must widen the content and then restore both its original width and
        // height.
        tap(floating.findViewById(R.id.sim_zoom));
        assertTrue(floating.rlContent.getLayoutParams().width > narrow); // zoomed
        tap(floating.findViewById(R.id.sim_zoom));
        assertEquals(narrow, floating.rlContent.getLayoutParams().width); // and back to its first size
        assertEquals(low, floating.rlContent.getLayoutParams().height);

        // After the progress button, the editor's background picture path ends in
        // bg_tutorial/bg/other.png, and that file exists.
        tap(floating.cProgressButton);
        File bg = new File(editor.doodleView.getBgPicturePath());
        assertTrue(bg.getPath().endsWith("bg_tutorial/bg/other.png"));
        assertTrue(bg.isFile());
    }

    @Test
    public void defaultTutorialShowsByItselfOnlyOnTheFirstEditorVisit() throws Exception {
        doc("ad", 0, 0);
        doc("free", -1, DAY);
        launch();
        // On the first editor visit, the free tutorial is added to rlTutorial without any tap.
        assertEquals(1, editor.rlTutorial.getChildCount());
        assertEquals("vfree", editor.tutorialView.videoId);
        editor.tutorialView.zoom(); // the zoom button's handler: closed below while its animation runs
        tap(editor.tutorialView.findViewById(R.id.sim_close));
        assertEquals(0, editor.rlTutorial.getChildCount());
        back();
        // The second visit's editor has no tutorial added.
        tap(home().getView().findViewById(R.id.btDoodle)); // a second editor visit, in place of Home
        assertEquals(0, main.findFragment(DoodleFragment.class).rlTutorial.getChildCount());
    }

    // --- the unlock gate and the list's rules ---

    @Test
    public void adIconTutorialUnlocksOnlyAfterTheWholeRewardedAdAndStaysUnlocked() throws Exception {
        doc("ad", 0, 0);
        TutorialFragment list = listFromHome();
        // Row 0 is the ad-level tutorial; tapping it opens an ads_tip dialog in the list's child
        // manager instead of the editor.
        tap(item(list, 0));
        DialogFragment tip = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("ads_tip");
        watchAd(tip).cancel(); // closed early: nothing unlocked, the tip stays
        App.idle(300);
        assertTrue(tip.getDialog().isShowing());
        // After an early close, the list is still on top and nothing has opened.
        assertSame(list, home().getTopFragment());
        watchAd(tip).dismiss(); // its Close button: watched to the end
        App.idle(300);
        assertEquals("vad", opened().tutorialView.videoId);
        // The unlock lasts: reopened, the row has no ad tag and opens directly.
        list = listFromHome();
        assertFalse(shown(list, 0, R.id.iv_ad_tag));
        tap(item(list, 0)); // straight in, no tip
        assertEquals("vad", opened().tutorialView.videoId);
    }

    @Test
    public void vipTutorialOpensTheVipDialogUntilVipWhichAlsoDropsAdIcons() throws Exception {
        doc("ad", 0, 0);
        doc("vip", 1, DAY);
        TutorialFragment list = listFromHome();
        tap(item(list, 1));
        assertSame(list, home().getTopFragment()); // not opened, the VIP dialog instead
        assertNotNull(((DialogFragment) list.getChildFragmentManager().findFragmentByTag("vip")).getDialog());
        AdManager.Companion.getInstance().setVipRemoveAd(true); // what a VIP purchase sets
        App.idle(300);
        // VIP also hides the ad tag on ad-level rows.
        assertFalse(shown(list, 0, R.id.iv_ad_tag));
        tap(item(list, 1));
        assertEquals("vvip", opened().tutorialView.videoId);
    }

    @Test
    public void listComesFromTheCacheWithinAnHourFromFirestoreAfterAndFromTheCacheOffline() throws Exception {
        doc("one", -1, 0);
        TutorialFragment list = listFromHome();
        assertEquals(1, list.tutorialAdapter.getItemCount());
        doc("two", -1, DAY);
        // An age of 0 leaves last_net_time as it is, inside the hour, so the list keeps its cached
        // single item even though a second doc now exists.
        list = reopen(list, 0);
        assertEquals(1, list.tutorialAdapter.getItemCount()); // inside the hour: the cache
        list = reopen(list, 3600_000L);
        assertEquals(2, list.tutorialAdapter.getItemCount()); // an hour on: Firestore again
        // Deleting two.json and renaming the firestore folder makes loading fail; two items still
        // show, so they come from the cache stored on the previous load.
        new File(tmp.getRoot(), "firestore/tutorial/two.json").delete();
        assertTrue(new File(tmp.getRoot(), "firestore").renameTo(new File(tmp.getRoot(), "offline")));
        list = reopen(list, 3600_000L);
        assertEquals(2, list.tutorialAdapter.getItemCount()); // offline: the cache, and a toast
        assertEquals(main.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }

    // --- helpers ---

    private void launch() throws Exception {
        main = App.launch();
        editor = main.findFragment(DoodleFragment.class);
    }

    private HomeFragment home() {
        return main.findFragment(HomeFragment.class);
    }

    private DoodleFragment opened() { // what Home's list opened
        return (DoodleFragment) home().getTopFragment();
    }

    private TutorialFragment listFromHome() throws Exception {
        // Launches only on first use, so a test that already launched reuses its activity.
        if (main == null) {
            launch();
        }
        back(); // the untouched editor goes Home
        tap(home().getView().findViewById(R.id.btTutorial));
        return (TutorialFragment) home().getTopFragment();
    }

    private void back() {
        main.onBackPressed();
        App.idle(500);
    }

    private static boolean shown(TutorialFragment list, int pos, int id) {
        return item(list, pos).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Home, last_net_time moved back by age, the list again. */
    private TutorialFragment reopen(TutorialFragment list, long age) {
        // Goes back to Home, then moves last_net_time back by age before opening the list again,
        // which makes the cache that much older.
        tap(list.getView().findViewById(R.id.back_iv));
        SharedPreferences prefs = main.getSharedPreferences("config", 0);
        prefs.edit().putLong("last_net_time", prefs.getLong("last_net_time", 0) - age).commit();
        tap(home().getView().findViewById(R.id.btTutorial));
        return (TutorialFragment) home().getTopFragment();
    }

    /** "Watch ad" once a rewarded ad may show; returns its dialog. */
    private static Dialog watchAd(DialogFragment tip) throws Exception {
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the looper each round; it taps
        // the ad button even if the wait ran out.
        for (int i = 0; i < 300 && !AdManager.Companion.getInstance().canShowRewardedNow(); i++) {
            Thread.sleep(10);
            App.idle(0);
        }
        tap(tip.getDialog().findViewById(R.id.ad_btn));
        return ShadowDialog.getLatestDialog();
    }

    private void doc(String id, int level, long age) throws Exception {
        // Single quotes are turned into double quotes by write; doc("ad", 0, 0) gives videoId vad,
        // front/ad.png, bg/ad.png, level 0 and an upload time of now.
        write("firestore/tutorial/" + id + ".json", "{'videoId':'v" + id + "','uploadTime':" + (System.currentTimeMillis() - age)
                + ",'frontImagePath':'front/" + id + ".png','bgImagePath':'bg/" + id + ".png','level':" + level + ",'whRatio':0.5625}");
    }

    private void write(String path, String json) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        // Every single quote becomes a double quote, so the values written must not contain
        // apostrophes.
        Files.write(f.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }


    private static void tap(View v) {
        v.performClick();
        // Each tap advances the looper 500 ms, so fragment changes and dialogs are in place before
        // the next lookup.
        App.idle(500);
    }

    private static View item(TutorialFragment list, int pos) {
        // Rows are fetched by position from the list's RecyclerView through App.item.
        return App.item(list.recyclerView, pos);
    }
}
