/*
 * Walks the editor's user paths end to end, starting from App.launch. Completing a drawing saves
 * it through DoodleStore and opens the replay. The New, Back and Home prompts save or discard the
 * drawing, and background colours and picked pictures reach the canvas. Strokes in AI mode offer
 * stickers that can be placed, edited again and undone, and the rate and VIP prompts follow a
 * completion counter kept in the config preferences. Each step goes through the helpers at the
 * bottom, which click or touch and then idle the main looper. Dialogs are found by tag in the
 * editor's child fragment manager, and saved works are read back fresh from the store each time.
 */
package com.ixvoro.doodle;

import static com.ixvoro.doodle.App.item;
import static com.ixvoro.doodle.App.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.dialog.BgDialogFragment;
import com.ixvoro.doodle.ui.fragment.BgColorFragment;
import com.ixvoro.doodle.ui.fragment.BgPictureFragment;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.HomeFragment;
import com.ixvoro.doodle.ui.fragment.PlayFragment;
import com.ixvoro.doodle.ui.popup.ModelPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.DoodleInfo;
import unnamed.DoodleStore;

/** The editor's jobs and the completion prompts, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EditorFlowTest {
    private MainActivity main;
    private DoodleFragment f;

    @Before
    public void start() throws Exception {
        main = App.launch();
        f = main.findFragment(DoodleFragment.class);
    }

    @Test
    public void completeSavesAndOpensReplay() {
        // Before any stroke there is nothing to save, so Complete starts disabled.
        assertFalse(f.btComplete.isEnabled());
        stroke(f, 50, 200);
        tap(f.btComplete);
        DoodleInfo row = works().get(0);
        assertEquals(1, works().size());
        // The drawing's bitmap file is written and is not empty.
        assertTrue(new File(row.getDrawBitmapPath()).length() > 0);
        // The replay receives the saved row's id as its "id" argument.
        assertEquals((long) row.getId(), play().getArguments().getLong("id"));
        DoodleFragment g = edit(); // the opened work, edited and completed, keeps its row
        stroke(g, 80, 250);
        tap(g.btComplete);
        assertEquals(1, works().size());
        assertEquals(row.getId(), works().get(0).getId());
        // After the second completion, the replay is shown again.
        assertTrue(play().isVisible());
    }

    @Test
    public void newOffersSaveOrDiscard() {
        stroke(f, 50, 200);
        tap(f.btCreate);
        tap(dialogView(f, "create", R.id.bt_sign_in)); // Save
        assertEquals(1, works().size());
        // After Save, the canvas reports no pending changes.
        assertFalse(f.doodleView.hasChanges());
        stroke(f, 60, 100);
        tap(f.btCreate);
        tap(dialogView(f, "create", R.id.bt_watch_ad)); // Discard
        // Discard writes nothing, so the count stays at the one work from the first save, and the
        // canvas is reset as well.
        assertEquals(1, works().size());
        assertFalse(f.doodleView.hasChanges());
    }

    @Test
    public void backLeavesAndHomeSaves() {
        stroke(f, 50, 200);
        main.onBackPressed();
        // Back with unsaved strokes does not leave at once; the idle lets the prompt tagged "back"
        // appear.
        App.idle(300);
        tap(dialogView(f, "back", R.id.tv_cancel_continue)); // Exit without saving
        // Exiting without saving leaves the store empty.
        assertEquals(0, works().size());
        tap(main.findFragment(HomeFragment.class).getView().findViewById(R.id.btDoodle)); // Home's New
        f = main.findFragment(DoodleFragment.class);
        stroke(f, 50, 200);
        tap(f.btHome);
        tap(dialogView(f, "back", R.id.tv_save_exit)); // Save and exit
        assertEquals(1, works().size());
        // Save and exit stores the work and returns to Home.
        assertTrue(main.findFragment(HomeFragment.class).isVisible());
    }

    @Test
    public void backgroundColourShowsOnCanvas() {
        BgColorFragment colors = (BgColorFragment) page(0);
        tap(item(colors.recyclerView, 8)); // #540000
        // The pixel read near the bottom-right corner of the unstroked canvas takes the chosen
        // colour.
        assertEquals(Color.parseColor("#540000"), pixel(f.doodleView));
        // Picking a colour closes the dialog tagged "bg".
        assertNull(f.getChildFragmentManager().findFragmentByTag("bg"));

        AdLoader loader = AdLoader.getInstance(); // the house ads answer after the page was left
        // Clearing the ads and flagging a load as in progress makes the colour page wait on the
        // loader when it opens.
        loader.ads = null;
        loader.loading = true;
        page(0);
        ((DialogFragment) f.getChildFragmentManager().findFragmentByTag("bg")).dismiss();
        App.idle(300);
        // The load result arrives after the dialog was dismissed. The test passes if this late
        // callback does not throw.
        loader.onLoaded(new ArrayList<>());
    }

    @Test
    public void pickedPictureShowsOnCanvasAndIsListedNextTime() throws Exception {
        // The picker will return this solid green 300 by 500 PNG from the cache dir.
        File src = new File(main.getCacheDir(), "pick.png");
        Bitmap bmp = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(src)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BgPictureFragment pics = (BgPictureFragment) page(1);
        // The count before the pick lets the test see that exactly one picture is added.
        int before = pics.pictures.size();
        tap(item(pics.recyclerView, 0)); // the pick tile
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        // receiveResult delivers a file Uri to the activity's result callback, as a picker app
        // would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        // The picture is applied asynchronously, so the test polls until the canvas reports a
        // background path.
        waitFor(() -> !f.doodleView.getBgPicturePath().isEmpty());
        String path = f.doodleView.getBgPicturePath();
        assertEquals(Color.GREEN, pixel(f.doodleView));
        pics = (BgPictureFragment) page(1);
        assertEquals(before + 1, pics.pictures.size());
        // The new picture is listed at index 1, right after the pick tile at 0, with the same path
        // the canvas holds.
        assertEquals(path, pics.pictures.get(1).path);

        tap(item(pics.recyclerView, 0)); // a pick that comes back without a picture
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A result with no data must leave the background unchanged once the loading dialog has
        // closed.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
        waitFor(() -> !main.loadingDialog.isShowing());
        assertEquals(path, f.doodleView.getBgPicturePath());
    }

    @Test
    public void modeZeroStrokeSuggestsStickersToPlace() throws Exception {
        stroke(f, 300, 450); // mode 1
        tap(f.navigationView.tabLayout.getTabAt(0).view);
        tap(item(((ModelPopupWindow) shadowOf(main.getApplication()).getLatestPopupWindow()).recyclerView, 0)); // AI mode
        stroke(f, 100, 250);
        // The copy is a separate bitmap, so later drawing leaves this thumbnail as it is.
        Bitmap thumb = f.doodleView.renderBitmap().copy(Bitmap.Config.RGB_565, false);
        assertNotEquals(Color.BLACK, thumb.getPixel(100, 100)); // this group's diagonal, not the mode-1 stroke
        // Suggestions arrive asynchronously after the stroke, and five are expected.
        waitFor(() -> !f.autoDrawAdapter.getData().isEmpty());
        assertEquals(5, f.autoDrawAdapter.getData().size());
        tap(item(f.recyclerView, 0));
        assertEquals(View.VISIBLE, f.rlDrag.getVisibility());
        // Tapping a suggestion opens the drag overlay, which holds that suggestion's svg path.
        assertEquals(f.autoDrawAdapter.getData().get(0), f.dragScaleView.svgPath);
        int acts = f.doodleView.doneActions.size();
        f.dragScaleView.notifyCopy();
        tap(f.rlDrag); // confirm
        // notifyCopy and the confirm together leave two more done actions than before.
        assertEquals(acts + 2, f.doodleView.doneActions.size());
        assertEquals(View.GONE, f.rlDrag.getVisibility());
        Rect r = f.doodleView.doneActions.peek().stick.rect; // tap the placed sticker: edit it again
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The event time 50 * a puts DOWN (0) at 0 ms and UP (1) at 50 ms, which makes a short
            // tap at the sticker's centre.
            f.doodleView.dispatchTouchEvent(MotionEvent.obtain(0, 50 * a, a, r.centerX(), r.centerY(), 0));
        }
        App.idle(300);
        assertEquals(View.VISIBLE, f.rlDrag.getVisibility());
        // Reopening a placed sticker pushes an action of type 2.
        assertEquals(2, f.doodleView.doneActions.peek().type);
        tap(f.rlDrag); // confirm again; each undo then matches the actions left
        // The undos run with the remove-ad flag set; it is cleared afterwards because the
        // AdManager instance outlives the test.
        AdManager.Companion.getInstance().setVipRemoveAd(true);
        tap(f.btUndo);
        assertEquals(2, f.doodleView.doneActions.peek().type);
        assertEquals(1, f.doodleView.engine.getCacheList().size()); // lifted
        tap(f.btUndo);
        assertEquals(2, f.doodleView.engine.getCacheList().size()); // back at its old place
        tap(f.btUndo);
        tap(f.btUndo);
        assertEquals(1, f.doodleView.doneActions.size()); // the scribble group is gone
        assertTrue(f.doodleView.engine.getCacheList().isEmpty());
        AdManager.Companion.getInstance().setVipRemoveAd(false);
        stroke(f, 400, 550); // a second group, the same shape elsewhere
        // The same shape drawn in a new place renders the same bitmap as the earlier copy, so
        // sameAs holds.
        assertTrue(thumb.sameAs(f.doodleView.renderBitmap()));
    }

    @Test
    public void ratePromptOnOpenedUnchangedWork() {
        stroke(f, 50, 200);
        tap(f.btComplete); // complete_count 1: saved
        DoodleFragment g = edit();
        tap(g.btComplete); // 2, opened and unchanged: rate prompt
        tap(dialogView(g, "rate", R.id.bt_rate));
        // Rate opens the store page for the app's package.
        assertEquals("market://details?id=com.ixvoro.doodle", shadowOf(main).getNextStartedActivity().getDataString());
        tap(dialogView(g, "rate", R.id.bt_feedback));
        // Feedback starts a chooser whose wrapped intent is a SENDTO to a mailto: address.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", mail.getAction() + " " + mail.getDataString());
        // Using a prompt button records "rate" as true in the config prefs.
        assertTrue(main.getSharedPreferences("config", 0).getBoolean("rate", false));
        tap(dialogView(g, "rate", R.id.bt_cancel));
        // Cancel closes the prompt, and the replay opens.
        assertTrue(play().isVisible());
    }

    @Test
    public void vipPromptAtThreeUnlessVipAndNoRatePromptOnceRated() throws Exception {
        stroke(f, 50, 200);
        tap(f.btComplete); // 1
        // Setting "rate" ahead of the second completion skips the rate prompt.
        main.getSharedPreferences("config", 0).edit().putBoolean("rate", true).commit();
        DoodleFragment g = edit();
        tap(g.btComplete); // 2, already rated: plays at once
        assertNull(g.getChildFragmentManager().findFragmentByTag("rate"));
        assertTrue(play().isVisible());
        g = edit();
        tap(g.btComplete); // 3: VIP prompt; closing it opens the replay
        tap(dialogView(g, "vip", R.id.bt_cancel));
        assertNull(g.getChildFragmentManager().findFragmentByTag("vip"));
        assertTrue(play().isVisible());
        AdManager.Companion.getInstance().setVipRemoveAd(true); // what a VIP purchase sets
        // Putting complete_count back to 2 makes the next completion the third again, this time
        // with VIP set.
        main.getSharedPreferences("config", 0).edit().putInt("complete_count", 2).commit();
        g = edit();
        tap(g.btComplete); // 3 again, now VIP: no prompt
        assertNull(g.getChildFragmentManager().findFragmentByTag("vip"));
        assertTrue(play().isVisible());
        AdManager.Companion.getInstance().setVipRemoveAd(false);
    }

    // --- helpers ---

    static void stroke(DoodleFragment f, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float k = Math.min(i, 10) / 10f;
            f.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x0 + (x1 - x0) * k, 100 + 200 * k, 0));
        }
        App.idle(50);
    }

    /**
     * performClick calls the click listener directly. A second of looper time then lets dialogs,
     * fragment transactions and ButterKnife's click re-enable run.
     */
    static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        App.idle(1000);
    }

    /**
     * A new store on each call reads the current rows, newest first.
     */
    List<DoodleInfo> works() {
        return new DoodleStore(main).list();
    }

    PlayFragment play() {
        PlayFragment p = main.findFragment(PlayFragment.class);
        assertNotNull(p);
        return p;
    }

    /** The replay's edit button: the editor with the work opened. */
    DoodleFragment edit() {
        tap(play().getView().findViewById(R.id.bt_play_edit));
        return main.findFragment(DoodleFragment.class);
    }

    /**
     * The dialog is looked up by tag in the host's child manager. The view comes from its Dialog,
     * so the dialog must already be shown or this throws.
     */
    static View dialogView(Fragment host, String tag, int id) {
        DialogFragment d = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d.getDialog().findViewById(id);
    }

    /** Tab 1 (background) opens the dialog; page 0 holds the colours, page 1 the pictures. */
    Fragment page(int i) {
        tap(f.navigationView.tabLayout.getTabAt(1).view);
        BgDialogFragment d = (BgDialogFragment) f.getChildFragmentManager().findFragmentByTag("bg");
        // Switching the page and idling creates the page fragment. The loop returns the first
        // child of the expected class.
        d.viewPager.setCurrentItem(i);
        App.idle(300);
        for (Fragment c : d.getChildFragmentManager().getFragments()) {
            if (i == 0 ? c instanceof BgColorFragment : c instanceof BgPictureFragment) return c;
        }
        throw new AssertionError("page " + i);
    }

    /**
     * Renders the whole view into a bitmap and reads the point 5 pixels in from the bottom-right
     * corner, away from the strokes the tests draw near the top.
     */
    static int pixel(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() - 5, v.getHeight() - 5);
    }
}
