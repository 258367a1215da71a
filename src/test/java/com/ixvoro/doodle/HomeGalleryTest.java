/*
 * Seeds three works into DoodleStore before launch, then checks how Home's thumbnails, the
 * gallery's grid and pager, and the editor pass works between them. start writes each work's PNG
 * to a temporary folder, stores the work with its own update time and background colour, launches
 * the app, and backs out of the empty editor to Home. The tests tap through Home, the gallery and
 * the editor and compare work ids in order. tidy resets the singletons and the system property the
 * app reads, because they outlive a single test.
 */
package com.ixvoro.doodle;

import static com.ixvoro.doodle.App.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ixvoro.doodle.model.bean.DoodleData;
import com.ixvoro.doodle.model.bean.GalleryThum;
import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.GalleryFragment;
import com.ixvoro.doodle.ui.fragment.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.DoodleInfo;
import unnamed.DoodleStore;

/** Three saved works on Home and in the gallery, opened for editing; double Back exits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeGalleryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final long[] ids = new long[3];
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        System.setProperty("doodle.firebase.dir", tmp.getRoot().getPath()); // no house ads: no promo tile
        DoodleStore store = new DoodleStore(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) { // work0 oldest ... work2 newest; the editor saves no bg picture as ""
            File png = tmp.newFile("work" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each work holds an empty 60 by 60 DoodleData on white, serialised with Gson for the
            // data column.
            String data = new Gson().toJson(new DoodleData(new ArrayList<>(), 0, 60, 60, Color.WHITE, null));
            // The update time 1000 * (i + 1) gives 1000, 2000 and 3000, so work2 is the newest.
            // color(i) gives each work a different blue, which assertOpened checks.
            ids[i] = store.insert(new DoodleInfo(null, "work" + i, data, color(i), "", png.getPath(), 1000L * (i + 1), 0, 0, Color.BLACK, 1));
        }
        main = App.launch();
        main.onBackPressed(); // the untouched editor goes Home
        App.idle(500);
        home = main.findFragment(HomeFragment.class);
    }

    @After
    public void tidy() { // singletons outlive a test
        App.idle(100); // ButterKnife's click re-enable
        // Setting the instance to null discards flags such as VIP set during the test.
        AdManager.setInstance(null);
        AdLoader.getInstance().ads = null;
        AdLoader.getInstance().loading = false;
        System.clearProperty("doodle.firebase.dir");
    }

    // --- the jobs ---

    @Test
    public void homeShowsTheNewestWorksAndATileOpensOneForEditing() {
        for (int i = 0; i < 3; i++) {
            // Thumb i shows the i-th newest work: ids[2], ids[1], ids[0].
            assertEquals(ids[2 - i], (long) home.presenter.getThumb(i).doodleWork.getId());
            assertEquals(View.VISIBLE, home.galleryThumViews[i].getVisibility());
        }
        // With only three works, the fourth slot is INVISIBLE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, home.galleryThumViews[3].getVisibility());
        tap(home.galleryThumViews[1]);
        assertOpened(1);
    }

    @Test
    public void galleryShowsAllWorksAsGridAndAsPagesAndAPageOpensOne() {
        GalleryFragment gallery = gallery();
        assertEquals(View.VISIBLE, gallery.recyclerView.getVisibility()); // grid first
        // The grid also lists the newest work first.
        assertNewestFirst(gallery.adapter.getData(), ids[2], ids[1], ids[0]);
        tap(gallery.btChange);
        assertEquals(View.VISIBLE, gallery.viewPager.getVisibility());
        assertEquals(View.GONE, gallery.recyclerView.getVisibility());
        assertNewestFirst(gallery.pagerAdapter.items, ids[2], ids[1], ids[0]);
        tap(gallery.viewPager.getChildAt(0)); // the page shown
        assertOpened(2);
        main.onBackPressed(); // unchanged: back to the gallery
        App.idle(500);
        tap(gallery.getView().findViewById(R.id.btAdd)); // a blank editor
        DoodleFragment blank = main.findFragment(DoodleFragment.class);
        // btAdd opens an editor with no source work.
        assertFalse(blank.doodleView.hasSource());
        EditorFlowTest.stroke(blank, 50, 200);
        tap(blank.btComplete); // saved, then the replay
        main.onBackPressed(); // replay -> editor
        App.idle(500);
        main.onBackPressed(); // editor -> Home
        App.idle(500);
        home = main.findFragment(HomeFragment.class);
        List<GalleryThum> all = gallery().adapter.getData();
        assertEquals(4, all.size());
        // The new work has a larger id than any seeded one and is listed first.
        assertTrue(all.get(0).doodleWork.getId() > ids[2]);
    }

    @Test
    public void backOnHomeShowsTheToastAndASecondBackWithinTwoSecondsExits() {
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again_exit), ShadowToast.getTextOfLatestToast());
        home.lastBackTime -= 2500; // two and a half seconds on (the app reads the wall clock)
        main.onBackPressed(); // too late: only the toast again, and a new window
        assertFalse(main.isFinishing());
        // Both presses showed a toast, and the activity is still running; the next press falls
        // inside the new window.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // --- the rules they rest on ---

    @Test
    public void theGalleryModeIsKeptInPrefsForTheNextVisit() {
        GalleryFragment gallery = gallery();
        tap(gallery.btChange);
        // Switching writes gallery_mode 0. The read defaults to 1, so a missing write fails the
        // assertion.
        assertEquals(0, main.getSharedPreferences("config", 0).getInt("gallery_mode", 1));
        tap(gallery.getView().findViewById(R.id.btHome));
        assertTrue(home.getTopFragment() instanceof HomeFragment);
        gallery = gallery();
        // The next visit reads mode 0 and opens on the pager.
        assertEquals(0, gallery.galleryMode);
        assertEquals(View.VISIBLE, gallery.viewPager.getVisibility());
        assertEquals(View.GONE, gallery.recyclerView.getVisibility());
    }

    @Test
    public void anEditedWorkComesFirstWhenTheEditorReturnsToTheGallery() {
        GalleryFragment gallery = gallery();
        tap(item(gallery.recyclerView, 2)); // work0, the oldest
        DoodleFragment editor = (DoodleFragment) home.getTopFragment();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // DOWN at (50, 100), MOVE to (90, 190), MOVE to (130, 280), then UP at (130, 280),
            // because min(i, 2) holds the last point.
            editor.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 50 + 40 * Math.min(i, 2), 100 + 90 * Math.min(i, 2), 0));
        }
        App.idle(200);
        tap(editor.btComplete); // saved with result 1, then the replay
        main.onBackPressed(); // replay -> editor
        App.idle(500);
        main.onBackPressed(); // editor -> gallery
        App.idle(500);
        assertSame(gallery, home.getTopFragment());
        // The edited work0 gets the newest update time and moves to the front of both the grid and
        // the pager; the other two keep their order.
        assertNewestFirst(gallery.adapter.getData(), ids[0], ids[2], ids[1]);
        assertNewestFirst(gallery.pagerAdapter.items, ids[0], ids[2], ids[1]);
    }

    // --- helpers ---

    private static int color(int i) {
        // Gives blue 10, 20 and 30 for works 0 to 2.
        return Color.rgb(0, 0, 10 * (i + 1));
    }

    private GalleryFragment gallery() {
        tap(home.getView().findViewById(R.id.btGallery));
        // Opens the gallery from Home's button and returns the fragment now on top.
        return (GalleryFragment) home.getTopFragment();
    }

    /** The editor on top edits work i: its id, its drawing and its background colour. */
    private void assertOpened(int i) {
        DoodleFragment editor = (DoodleFragment) home.getTopFragment();
        // The editor must be in edit mode, with the work's id in its arguments, a source loaded,
        // and that work's background colour.
        assertTrue(editor.getArguments().getBoolean("edit"));
        assertEquals(ids[i], editor.getArguments().getLong("id"));
        assertTrue(editor.doodleView.hasSource());
        assertEquals(color(i), editor.doodleView.getBgColor());
    }

    private static void assertNewestFirst(List<GalleryThum> thums, long... expected) {
        // Sizes must match first, then the ids in order.
        assertEquals(expected.length, thums.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], (long) thums.get(i).doodleWork.getId());
        }
    }

    private static void tap(View v) {
        // performClick, then half a second of looper time for fragment transactions and the click
        // re-enable.
        v.performClick();
        App.idle(500);
    }
}
