/*
 * Robolectric tests that drive the real MainActivity and DoodleFragment through ads. Each test
 * writes Firestore JSON into a fresh temp folder, clears the AdManager, AdLoader and
 * AdClickHandler singletons, then calls start, which launches the app and settles. Helpers press
 * views, find a full-screen ad's Close button by its text, and wait for timer threads and the main
 * looper. tearDown undoes the singleton and property changes.
 */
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

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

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
 * The banner and the editor's spacer, an interstitial before New, a rewarded
 * ad for a special brush, the house ad on no fill, a cross-promo tile, then ad removal and the
 * cool-downs. AdManager's config (ad/admob) and the house ads (ad_config, ad_detail) are Firestore
 * documents in a temp folder named by -Ddoodle.firebase.dir.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AdsTest {
    /**
     * A new temp folder per test, which the app finds through doodle.firebase.dir.
     */
    File dir;
    /**
     * main and editor are set by start and stay null until then.
     */
    MainActivity main;
    DoodleFragment editor;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("fb").toFile();
        System.setProperty("doodle.firebase.dir", dir.getPath());
        // These singletons outlive a test within one JVM, so each test starts with them cleared.
        AdManager.instance = null;
        AdLoader.getInstance().ads = null;
        AdLoader.getInstance().loading = false;
        AdClickHandler.getInstance().adRemoved = false;
        // Zero-second offsets, so no cool-down blocks the first ads.
        admob(0);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The config document is named after this app's package and promotes only com.x.one.
        write("firestore/ad_config/" + pkg + ".json", "{'show_ad':true,'ads':['com.x.one']}");
        write("firestore/ad_detail/one.json", "{'packageName':'com.x.one','name':'One','desc':'Promo',"
                + "'icon':'icons/one.png','weight':5,'show':true}");
    }

    @After
    public void tearDown() {
        App.idle(100); // runs ButterKnife's re-enable of clicks, which is static
        if (AdManager.instance != null) {
            // Passes main's destruction to the manager before the singleton is dropped.
            AdManager.instance.onDestroy(main);
        }
        // Other test classes run with ads off.
        AdManager.instance = null;
        AdLoader.getInstance().ads = null;
        AdClickHandler.getInstance().adRemoved = false;
        System.clearProperty("doodle.firebase.dir");
        System.clearProperty("doodle.ads.nofill");
    }

    void write(String path, String json) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        // Single quotes become double quotes, so the JSON here needs no escaping, but no value may
        // contain an apostrophe.
        Files.write(f.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
    }

    void admob(int offsetSeconds) throws Exception {
        // Both cool-downs take the same offset in seconds; the empty block list blocks no version.
        write("firestore/ad/admob.json", "{'show_banner':true,'show_insert_ad':true,'show_rewarded_ad':true,"
                + "'insert_ad_offset_time':" + offsetSeconds + ",'rewarded_ad_offset_time':" + offsetSeconds
                + ",'block_ad_version_name':[]}");
    }

    void start() throws Exception {
        main = App.launch();
        editor = main.findFragment(DoodleFragment.class);
        settle();
    }

    /** Lets AdManager's cool-down Timers (threads) fire, then runs the main looper. */
    static void settle() throws Exception {
        Thread.sleep(60);
        App.idle(100);
    }

    void stroke() {
        View v = editor.doodleView;
        long t = SystemClock.uptimeMillis();
        // Down at (60,60), then five moves 30 ms apart, each 25 px right and 15 px down, reaching
        // (185,135), then up at 200 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, 60 + 25 * i, 60 + 15 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 185, 135, 0));
        App.idle(100);
    }

    /** The full-screen ad's Close button while one shows, else null. */
    static View adClose() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed or hidden dialog gives null.
        return d != null && d.isShowing() ? find(d.getWindow().getDecorView(), "Close") : null;
    }

    static View find(View v, String text) {
        // contentEquals compares the text as a CharSequence, which need not be a String.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        // Depth first; for a leaf the loop never runs, which ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void closeAd() throws Exception {
        // With no ad showing, adClose returns null and this throws, failing the test.
        adClose().performClick();
        settle();
    }

    void tapNew() {
        editor.btCreate.performClick();
        App.idle(100);
    }

    boolean createDialogShown() {
        // The create dialog counts only when its fragment exists and its dialog is showing.
        DialogFragment d = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("create");
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    MyPopupWindow<?> brushPopup() throws Exception {
        settle();
        // Clicking the third tab opens the popup that is read below.
        editor.navigationView.tabLayout.getTabAt(2).view.performClick();
        App.idle(200);
        // Robolectric records the latest PopupWindow shown through the application.
        return (MyPopupWindow<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    void pickBrush(int index) throws Exception {
        // In these tests, indexes 4 and 5 are brushes behind a rewarded ad.
        brushPopup().recyclerView.getChildAt(index).performClick();
        App.idle(100);
    }

    /** The banner shown in the main layout; only one may be. */
    com.google.android.gms.ads.AdView banner() {
        com.google.android.gms.ads.AdView banner = null;
        for (int i = 0; i < main.rlMain.getChildCount(); i++) {
            View v = main.rlMain.getChildAt(i);
            if (v instanceof com.google.android.gms.ads.AdView && v.getVisibility() == View.VISIBLE) {
                // A second visible banner fails here.
                assertNull("one banner at a time", banner);
                banner = (com.google.android.gms.ads.AdView) v;
            }
        }
        assertNotNull(banner);
        return banner;
    }

    @Test
    public void bannerShowsAtTheBottomAndTheSpacerFollows() throws Exception {
        start();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        // getRule returns 0 for an unset rule, so a nonzero value means bottom aligned.
        assertNotEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(View.VISIBLE, editor.tmpView.getVisibility());
        assertTrue(AdManager.Companion.instance().getBannerHeight() > 0);
        // The spacer takes exactly the banner's height.
        assertEquals(AdManager.Companion.instance().getBannerHeight(), editor.tmpView.getLayoutParams().height);

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main); // the app is started anew
        start();
        // banner() fails on none or on two, so the relaunch must rebuild exactly one.
        banner();
    }

    @Test
    public void adsThatCannotShowStillAnswer() throws Exception { // the stand-in fails on a finishing activity
        start();
        stroke();
        // With main finishing, the rewarded request must still end in the not-ready toast, and New
        // must still reach the create dialog.
        main.finish();
        pickBrush(4);
        assertEquals(main.getString(R.string.ad_video_not_ready), ShadowToast.getTextOfLatestToast());
        tapNew();
        assertTrue(createDialogShown());
    }

    @Test
    public void newShowsAnInterstitialThenTheCreateDialog() throws Exception {
        start();
        stroke();
        tapNew();
        // The ad shows first and holds the dialog back until it is closed.
        assertNotNull(adClose());
        assertFalse(createDialogShown());
        closeAd();
        assertTrue(createDialogShown());
    }

    @Test
    public void specialBrushIsSetOnlyWhenTheRewardedAdEnds() throws Exception {
        start();
        int before = editor.doodleView.getBrushId();
        pickBrush(4);
        assertNotNull(adClose());
        ShadowDialog.getLatestDialog().onBackPressed(); // closed early
        settle();
        // Going back before the end grants no brush, and a new pick opens another ad without
        // changing the brush until that ad closes.
        assertEquals(before, editor.doodleView.getBrushId());
        pickBrush(4);
        assertEquals(before, editor.doodleView.getBrushId());
        closeAd();
        // Only the completed ad sets brush 4.
        assertEquals(4, editor.doodleView.getBrushId());
    }

    @Test
    public void noFillShowsTheHouseAdAndClosingItGoesOn() throws Exception {
        // Makes the ad requests report no fill, so the house ad from ad_detail is started instead.
        System.setProperty("doodle.ads.nofill", "true");
        start();
        stroke();
        tapNew();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The house ad is a separate activity started from main.
        assertEquals(InternalAdActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(createDialogShown());
        // The recorded Intent is replayed into a real InternalAdActivity so the house ad can be
        // inspected.
        InternalAdActivity house = Robolectric.buildActivity(InternalAdActivity.class, intent).setup().get();
        // The name from ad_detail/one.json.
        assertEquals("One", house.tvName.getText().toString());
        assertEquals(View.VISIBLE, house.btClose.getVisibility()); // an interstitial's house ad (time -1)
        house.btClose.performClick();
        App.idle(100);
        assertTrue(house.isFinishing());
        // Closing the house ad runs the interstitial's action, so the create dialog opens.
        assertTrue(createDialogShown());

        // A rewarded request inside the house ad's 10 s lock gets nothing: a toast, no brush.
        ShadowDialog.getLatestDialog().dismiss();
        pickBrush(4);
        // No house ad is started for the rewarded request.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.ad_video_not_ready), ShadowToast.getTextOfLatestToast());
        assertNotEquals(4, editor.doodleView.getBrushId());
    }

    @Test
    public void crossPromoTileOpensTheStorePage() throws Exception {
        start();
        MyPopupWindow<?> popup = brushPopup();
        // ad3Views holds the promo tiles; only the first is filled.
        assertEquals(View.VISIBLE, popup.ad3Views[0].getVisibility());
        assertEquals(View.INVISIBLE, popup.ad3Views[1].getVisibility()); // only one promoted app
        popup.ad3Views[0].performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tile opens the store page through a market URI for its package.
        assertEquals("market://details?id=com.x.one", store.getDataString());
    }

    @Test
    public void removingAdsStopsBannersAndInterstitialsNotRewardedAds() throws Exception {
        start();
        assertEquals(View.VISIBLE, editor.tmpView.getVisibility());
        EventBus.getDefault().post(new EventMessage(11)); // what a remove_ad purchase posts
        settle();
        // The removal is stored under remove_ad_new in the config preferences.
        assertTrue(main.getSharedPreferences("config", 0).getBoolean("remove_ad_new", false));
        assertFalse(AdManager.Companion.instance().hasBanner());
        assertEquals(View.GONE, editor.tmpView.getVisibility());
        stroke();
        tapNew();
        // There is no interstitial, so the create dialog opens at once.
        assertNull(adClose());
        assertTrue(createDialogShown());
        ShadowDialog.getLatestDialog().dismiss();
        MyPopupWindow<?> popup = brushPopup();
        assertEquals(View.INVISIBLE, popup.ad3Views[0].getVisibility()); // no house-ad tiles
        // Rewarded ads still show after removal and still grant the brush.
        popup.recyclerView.getChildAt(4).performClick();
        App.idle(100);
        assertNotNull(adClose());
        closeAd();
        assertEquals(4, editor.doodleView.getBrushId());
    }

    @Test
    public void cooldownsHoldAfterEachAd() throws Exception {
        // Two-second cool-downs; the 2100 ms sleeps step just past them.
        admob(2);
        start();
        Thread.sleep(2100);
        tapNew();
        closeAd();
        tapNew(); // inside the interstitial cool-down: no ad
        assertNull(adClose());
        pickBrush(4); // the rewarded cool-down runs on its own
        closeAd();
        assertEquals(4, editor.doodleView.getBrushId());
        pickBrush(5); // inside the rewarded cool-down: no ad, no brush
        assertNull(adClose());
        assertEquals(main.getString(R.string.ad_video_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(4, editor.doodleView.getBrushId());
        // By now the interstitial cool-down from the first ad has run out, so New shows an ad
        // again.
        Thread.sleep(2100);
        tapNew();
        assertNotNull(adClose());
    }
}
