package com.ixvoro.doodle;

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
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.dialog.BgDialogFragment;
import com.ixvoro.doodle.ui.fragment.BgColorFragment;
import com.ixvoro.doodle.ui.fragment.BgPictureFragment;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.HomeFragment;
import com.ixvoro.doodle.ui.fragment.PlayFragment;
import com.ixvoro.doodle.ui.popup.ModelPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AdManager;
import unnamed.DoodleInfo;
import unnamed.DoodleStore;
import unnamed.PlayBillingManager;

/** Issue 7: the editor's jobs J7, J9-J13, J24 and the completion prompts (G4), from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EditorFlowTest {

    private final PlayBillingManager billing = PlayBillingManager.Companion.getInstance();

    @After
    public void noPrices() {
        billing.setMonthSkuDetails(null);
    }

    @Before
    public void clicksOn() throws Exception { // butterknife's debounce flag is static; a test may end with it off
        java.lang.reflect.Field e = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        e.setAccessible(true);
        e.setBoolean(null, true);
    }

    @Test
    public void completeSavesAndOpensReplay() throws Exception { // J12
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        assertFalse(f.btComplete.isEnabled());
        stroke(f.doodleView, 50, 50, 200, 300);
        tap(f.btComplete);
        List<DoodleInfo> rows = works();
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0).getDrawBitmapPath()).length() > 0);
        assertEquals((long) rows.get(0).getId(), play(main).getArguments().getLong("id"));
        // the opened work edited and completed again updates its row
        DoodleFragment g = edit(main);
        stroke(g.doodleView, 80, 80, 250, 100);
        tap(g.btComplete);
        assertEquals(1, works().size());
        assertEquals(rows.get(0).getId(), works().get(0).getId());
        assertNotNull(play(main));
    }

    @Test
    public void newOffersSaveOrDiscard() throws Exception { // J11
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        stroke(f.doodleView, 50, 50, 200, 300);
        tap(f.btCreate);
        tap(dialogView(f, "create", R.id.bt_sign_in)); // Save
        assertEquals(1, works().size());
        assertFalse(f.doodleView.hasChanges());
        stroke(f.doodleView, 60, 60, 100, 300);
        tap(f.btCreate);
        tap(dialogView(f, "create", R.id.bt_watch_ad)); // Discard
        assertEquals(1, works().size());
        assertFalse(f.doodleView.hasChanges());
    }

    @Test
    public void backLeavesAndHomeSaves() throws Exception { // J13
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        stroke(f.doodleView, 50, 50, 200, 300);
        main.onBackPressed();
        App.idle(300);
        tap(dialogView(f, "back", R.id.tv_cancel_continue)); // Exit without saving
        assertEquals(0, works().size());
        HomeFragment home = main.findFragment(HomeFragment.class);
        tap(home.getView().findViewById(R.id.btDoodle));
        f = main.findFragment(DoodleFragment.class);
        stroke(f.doodleView, 50, 50, 200, 300);
        tap(f.btHome);
        tap(dialogView(f, "back", R.id.tv_save_exit)); // Save and exit
        assertEquals(1, works().size());
        assertTrue(main.findFragment(HomeFragment.class).isVisible());
    }

    @Test
    public void backgroundColourShowsOnCanvas() throws Exception { // J9
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        BgColorFragment colors = (BgColorFragment) page(bgDialog(f), 0);
        tap(item(colors.recyclerView, 8)); // #540000
        assertEquals(Color.parseColor("#540000"), f.doodleView.getBgColor());
        assertEquals(Color.parseColor("#540000"), pixel(f.doodleView));
        assertNull(f.getChildFragmentManager().findFragmentByTag("bg"));
    }

    @Test
    public void pickedPictureShowsOnCanvasAndIsListedNextTime() throws Exception { // J10
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        File src = new File(main.getCacheDir(), "pick.png");
        Bitmap bmp = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(src)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BgPictureFragment pics = (BgPictureFragment) page(bgDialog(f), 1);
        int before = pics.pictures.size();
        tap(item(pics.recyclerView, 0)); // the pick tile
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        waitFor(() -> !f.doodleView.getBgPicturePath().isEmpty());
        String path = f.doodleView.getBgPicturePath();
        assertTrue(path, path.contains("/bg_picture/"));
        assertEquals(Color.GREEN, pixel(f.doodleView));
        assertNull(f.getChildFragmentManager().findFragmentByTag("bg"));
        pics = (BgPictureFragment) page(bgDialog(f), 1);
        assertEquals(before + 1, pics.pictures.size());
        assertEquals(path, pics.pictures.get(1).path);
    }

    @Test
    public void modeZeroStrokeSuggestsStickersToPlace() throws Exception { // J7
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        tap(f.navigationView.tabLayout.getTabAt(0).view);
        tap(item(((ModelPopupWindow) shadowOf(main.getApplication()).getLatestPopupWindow()).recyclerView, 0)); // AI mode
        assertEquals(0, f.doodleView.getMode());
        stroke(f.doodleView, 100, 100, 200, 250);
        waitFor(() -> !f.autoDrawAdapter.getData().isEmpty());
        assertEquals(View.VISIBLE, f.llAiTest.getVisibility());
        assertEquals(5, f.autoDrawAdapter.getData().size());
        assertTrue(new File(f.autoDrawAdapter.getData().get(0)).length() > 0);
        tap(item(f.recyclerView, 0));
        assertEquals(View.VISIBLE, f.rlDrag.getVisibility());
        assertEquals(f.autoDrawAdapter.getData().get(0), f.dragScaleView.svgPath);
        int acts = f.doodleView.doneActions.size();
        f.dragScaleView.notifyCopy();
        tap(f.rlDrag); // confirm
        assertEquals(acts + 2, f.doodleView.doneActions.size());
        assertEquals(View.GONE, f.rlDrag.getVisibility());
        Rect r = f.doodleView.doneActions.peek().stick.rect;
        long t = SystemClock.uptimeMillis(); // tap the placed sticker: edit it again
        f.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        f.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        App.idle(300);
        assertEquals(View.VISIBLE, f.rlDrag.getVisibility());
        assertEquals(2, f.doodleView.doneActions.peek().type);
    }

    @Test
    public void ratePromptOnOpenedUnchangedWork() throws Exception { // J24
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        stroke(f.doodleView, 50, 50, 200, 300);
        tap(f.btComplete); // complete_count 1: saved
        DoodleFragment g = edit(main);
        assertTrue(g.doodleView.hasSource());
        assertFalse(g.doodleView.hasChanges());
        tap(g.btComplete); // complete_count 2, unchanged: rate prompt
        tap(dialogView(g, "rate", R.id.bt_rate));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.ixvoro.doodle", store.getDataString());
        tap(dialogView(g, "rate", R.id.bt_feedback));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(main.getSharedPreferences("config", 0).getBoolean("rate", false));
        tap(dialogView(g, "rate", R.id.bt_cancel));
        assertTrue(play(main).isVisible());
    }

    @Test
    public void vipPromptAtThreeUnlessVipAndNoRatePromptOnceRated() throws Exception { // G4
        MainActivity main = App.launch();
        DoodleFragment f = main.findFragment(DoodleFragment.class);
        stroke(f.doodleView, 50, 50, 200, 300);
        tap(f.btComplete); // 1
        main.getSharedPreferences("config", 0).edit().putBoolean("rate", true).commit();
        DoodleFragment g = edit(main);
        tap(g.btComplete); // 2, already rated: plays at once
        assertNull(g.getChildFragmentManager().findFragmentByTag("rate"));
        assertTrue(play(main).isVisible());
        g = edit(main);
        tap(g.btComplete); // 3: VIP prompt; buying there closes it and the replay opens
        billing.setMonthSkuDetails(new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$2.99\"}"));
        tap(dialogView(g, "vip", R.id.bt_month));
        ShadowDialog.getLatestDialog().dismiss(); // Play is absent: "unavailable"
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.ixvoro.doodle\",\"productId\":\"vip_month\","
                        + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\",\"autoRenewing\":true}", "c2lnbmVk")));
        App.idle(1000);
        assertTrue(AdManager.Companion.getInstance().isVipRemoveAd());
        assertNull(g.getChildFragmentManager().findFragmentByTag("vip"));
        assertTrue(play(main).isVisible());
        main.getSharedPreferences("config", 0).edit().putInt("complete_count", 2).commit();
        g = edit(main);
        tap(g.btComplete); // 3 again, now VIP: no prompt
        assertNull(g.getChildFragmentManager().findFragmentByTag("vip"));
        assertTrue(play(main).isVisible());
    }

    // --- helpers ---

    static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0));
        App.idle(50);
    }

    static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        App.idle(1000);
    }

    static List<DoodleInfo> works() {
        return new DoodleStore(RuntimeEnvironment.getApplication()).list();
    }

    static PlayFragment play(MainActivity main) {
        PlayFragment p = main.findFragment(PlayFragment.class);
        assertNotNull(p);
        return p;
    }

    /** The replay's edit button: the editor with the work opened. */
    static DoodleFragment edit(MainActivity main) {
        tap(play(main).getView().findViewById(R.id.bt_play_edit));
        return main.findFragment(DoodleFragment.class);
    }

    static View dialogView(Fragment host, String tag, int id) {
        DialogFragment d = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d.getDialog().findViewById(id);
    }

    /** Tab 1 (background) opens the dialog with its colour and picture pages. */
    static BgDialogFragment bgDialog(DoodleFragment f) {
        tap(f.navigationView.tabLayout.getTabAt(1).view);
        BgDialogFragment d = (BgDialogFragment) f.getChildFragmentManager().findFragmentByTag("bg");
        assertNotNull(d);
        return d;
    }

    static Fragment page(BgDialogFragment d, int i) {
        d.viewPager.setCurrentItem(i);
        App.idle(300);
        for (Fragment c : d.getChildFragmentManager().getFragments()) {
            if (i == 0 ? c instanceof BgColorFragment : c instanceof BgPictureFragment) return c;
        }
        throw new AssertionError("page " + i);
    }

    static View item(RecyclerView rv, int pos) {
        if (rv.getChildCount() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 1500);
        }
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int pixel(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() - 5, v.getHeight() - 5);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            App.idle(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
