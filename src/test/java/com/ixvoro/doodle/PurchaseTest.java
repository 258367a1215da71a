/*
 * Robolectric tests of in-app purchases and the undo gate, run where the billing client cannot
 * connect. Buying through the remove-ads and VIP dialogs must reach billing, show the
 * pay-unavailable alert and grant nothing. A grant happens only when a test itself passes a
 * Purchase it built to onPurchasesUpdated. prices injects SkuDetails so the buttons show prices,
 * and reset clears those, the AdManager singleton and the firebase folder property after every
 * test. The undo tests dispatch strokes and get past the undo gate either with a rewarded ad or
 * with a VIP purchase.
 */
package com.ixvoro.doodle;

import static com.ixvoro.doodle.App.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.HomeFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;
import unnamed.PlayBillingManager;
import unnamed.SignatureVerifier;

/**
 * Play is absent, so buying reaches the billing client and grants nothing; only a
 * test's own purchase result grants ad removal; undo and redo sit behind the VIP / rewarded-ad gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PurchaseTest {
    /**
     * A fresh folder per test; only the rewarded-ad test writes its ad config here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both singletons are fetched when the test object is built, before the test body calls
     * App.launch.
     */
    private final PlayBillingManager billing = PlayBillingManager.Companion.getInstance();
    private final AdManager ads = AdManager.Companion.getInstance();

    @After
    public void reset() { // singletons outlive a test
        AdManager.setInstance(null);
        billing.setRemoveAdSkuDetails(null);
        billing.setWeekSkuDetails(null);
        billing.setMonthSkuDetails(null);
        System.clearProperty("doodle.firebase.dir");
    }

    // --- Play is absent ---

    @Test
    public void removeAdsReachesBillingAndGrantsNothing() throws Exception {
        MainActivity main = App.launch();
        assertNull(billing.getRemoveAdSkuDetails()); // setup answered billing unavailable, no prices
        HomeFragment home = home(main);
        Button buy = (Button) open(home, home.btAd, "remove_ads").findViewById(R.id.bt_remove_ads);
        assertEquals(main.getString(R.string.remove_ads), buy.getText());
        Dialog before = ShadowDialog.getLatestDialog();
        buy.performClick(); // code 10 without details: dropped
        App.idle(300);
        // The click closes the remove_ads dialog and opens no new one: the latest dialog is still
        // the one from before.
        assertNull(home.getChildFragmentManager().findFragmentByTag("remove_ads"));
        assertSame(before, ShadowDialog.getLatestDialog());

        // With prices injected, the same button shows the price, and its click ends in the
        // pay-unavailable alert, after which neither ad flag is set.
        prices();
        buy = (Button) open(home, home.btAd, "remove_ads").findViewById(R.id.bt_remove_ads);
        assertEquals("$1.99", buy.getText());
        buy.performClick();
        payUnavailable(main, before);
        assertFalse(ads.isAdRemoved());
        assertFalse(ads.isVipRemoveAd());
    }

    @Test
    public void vipPlansReachBillingAndGrantNothing() throws Exception {
        MainActivity main = App.launch();
        prices();
        HomeFragment home = home(main);
        View vip = open(home, home.getView().findViewById(R.id.btVip), "vip");
        // The week button's label is the subs_week string formatted with the injected weekly
        // price.
        assertEquals(main.getString(R.string.subs_week, "$0.99"), ((Button) vip.findViewById(R.id.bt_week)).getText());
        vip.findViewById(R.id.bt_week).performClick(); // code 12
        // Each payUnavailable call is handed the previous alert, so the month click must open a
        // new alert rather than find the week one again.
        Dialog alert = payUnavailable(main, ShadowDialog.getLatestDialog());
        vip.findViewById(R.id.bt_month).performClick(); // code 13
        payUnavailable(main, alert);
        assertTrue(vip.isShown());
        assertFalse(ads.isVipRemoveAd());
        assertFalse(ads.isAdRemoved());
    }

    @Test
    public void restoreRequeriesAndGrantsNothing() throws Exception {
        MainActivity main = App.launch();
        HomeFragment home = home(main);
        // Restore queries billing again and, finding nothing, ends in the restore_vip_failed
        // toast.
        open(home, home.getView().findViewById(R.id.btVip), "vip").findViewById(R.id.tv_restore_purchase).performClick();
        String failed = main.getString(R.string.restore_vip_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ads.isVipRemoveAd());
        assertFalse(ads.isAdRemoved());
    }

    // --- a purchase result reaches the app only through onPurchasesUpdated ---

    @Test
    public void ownRemoveAdResultGrantsRemovalButNeverPassesTheSignatureCheck() throws Exception {
        MainActivity main = App.launch();
        prices();
        HomeFragment home = home(main);
        open(home, home.btAd, "remove_ads").findViewById(R.id.bt_remove_ads).performClick();
        // Passing null requires only that some alert is shown.
        payUnavailable(main, null);
        Purchase p = purchase("remove_ad", false);
        // The listener receives a purchase the test built, with an OK result, as billing would
        // send after a completed flow.
        billing.onPurchasesUpdated(ok(), Collections.singletonList(p));
        App.idle(300);
        assertEquals(main.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ads.isAdRemoved()); // code 11 -> grantRemoveAd
        // Ad removal is also written to the config preferences under remove_ad_new.
        assertTrue(main.getSharedPreferences("config", 0).getBoolean("remove_ad_new", false));

        // The fixed signature on the built purchase does not verify against the app's public key,
        // so processing a VIP purchase grants no VIP.
        assertFalse(SignatureVerifier.verifyPurchase(SignatureVerifier.getPublicKey(), p.getOriginalJson(), p.getSignature()));
        Job job = billing.processPurchases(Collections.singleton(purchase("vip_month", true)), false);
        // processPurchases returns a coroutine Job; waiting for it to complete makes the flags
        // final before they are read.
        waitFor(job::isCompleted);
        assertFalse(ads.isVipRemoveAd());
        assertTrue(ads.isAdRemoved()); // the local grant is never revoked
    }

    // --- the undo gate ---

    @Test
    public void undoNeedsTheWholeRewardedAdThenWorksForAnHour() throws Exception {
        // The config must be written, and the property set, before App.launch so the launched app
        // reads them.
        File config = new File(tmp.getRoot(), "firestore/ad/admob.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "{\"show_rewarded_ad\":true,\"block_ad_version_name\":[]}".getBytes());
        System.setProperty("doodle.firebase.dir", tmp.getRoot().getPath());
        DoodleFragment editor = App.launch().findFragment(DoodleFragment.class);
        // Two strokes at different x give two done actions, so one granted undo leaves one.
        stroke(editor, 50);
        stroke(editor, 150);
        editor.btUndo.performClick();
        App.idle(300);
        Dialog gate = ((DialogFragment) editor.getChildFragmentManager().findFragmentByTag("undo")).getDialog();
        // The gate is showing and nothing has been undone yet.
        assertEquals(2, editor.doodleView.doneActions.size());
        watchAd(gate).cancel(); // closed early: no reward
        App.idle(300);
        assertTrue(gate.isShowing());
        assertEquals(2, editor.doodleView.doneActions.size());
        watchAd(gate).dismiss(); // its Close button: watched to the end
        App.idle(300);
        assertFalse(gate.isShowing());
        assertEquals(1, editor.doodleView.doneActions.size());

        editor.btUndo.performClick(); // within the hour: no gate, for redo too
        App.idle(300);
        assertEquals(0, editor.doodleView.doneActions.size());
        editor.btRedo.performClick();
        App.idle(300);
        assertEquals(1, editor.doodleView.doneActions.size());
        assertNull(editor.getChildFragmentManager().findFragmentByTag("undo"));

        SharedPreferences prefs = editor.getContext().getSharedPreferences("config", 0);
        // Moving undo_time back by 3,600,000 ms makes the last grant an hour old, so the next undo
        // shows the gate again and the count stays at 1.
        prefs.edit().putLong("undo_time", prefs.getLong("undo_time", 0) - 3_600_000).commit(); // an hour on
        editor.btUndo.performClick();
        App.idle(300);
        assertTrue(((DialogFragment) editor.getChildFragmentManager().findFragmentByTag("undo")).getDialog().isShowing());
        assertEquals(1, editor.doodleView.doneActions.size());
    }

    @Test
    public void vipPurchaseRunsThePendingUndo() throws Exception {
        MainActivity main = App.launch();
        prices();
        DoodleFragment editor = main.findFragment(DoodleFragment.class);
        stroke(editor, 50);
        editor.btUndo.performClick();
        App.idle(300);
        DialogFragment gate = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("undo");
        // Upgrade VIP opens a vip2 dialog inside the gate's own child fragment manager.
        gate.getDialog().findViewById(R.id.tv_upgrade_vip).performClick();
        App.idle(300);
        DialogFragment vip2 = (DialogFragment) gate.getChildFragmentManager().findFragmentByTag("vip2");
        vip2.getDialog().findViewById(R.id.bt_carry_on).performClick(); // code 13
        payUnavailable(main, null);
        // The failed purchase leaves the pending undo unrun.
        assertEquals(1, editor.doodleView.doneActions.size());

        // A VIP purchase result delivered directly runs the held undo and closes the gate.
        billing.onPurchasesUpdated(ok(), Collections.singletonList(purchase("vip_month", true)));
        App.idle(300); // onSuccess -> code 14
        assertEquals(0, editor.doodleView.doneActions.size());
        assertNull(editor.getChildFragmentManager().findFragmentByTag("undo"));
    }

    private void prices() throws Exception { // what Play's price query would hand over
        // Only productId, type and price are supplied in each JSON.
        billing.setRemoveAdSkuDetails(new SkuDetails("{\"productId\":\"remove_ad\",\"type\":\"inapp\",\"price\":\"$1.99\"}"));
        billing.setWeekSkuDetails(new SkuDetails("{\"productId\":\"vip_week\",\"type\":\"subs\",\"price\":\"$0.99\"}"));
        billing.setMonthSkuDetails(new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$2.99\"}"));
    }

    /**
     * Builds a Purchase in the purchased state from JSON with the given product id and auto-renew
     * flag, always with the same signature string.
     */
    private static Purchase purchase(String sku, boolean renewing) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.ixvoro.doodle\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\",\"autoRenewing\":" + renewing + "}", "c2lnbmVk");
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /**
     * 500 ms of looper time lets the move to Home finish before HomeFragment is looked up.
     */
    private static HomeFragment home(MainActivity main) {
        main.onBackPressed(); // the untouched editor goes Home
        App.idle(500);
        return main.findFragment(HomeFragment.class);
    }

    /**
     * Clicks the button, then returns the decor view of the dialog found under tag in the host's
     * child manager, so its buttons can be found by id.
     */
    private static View open(Fragment host, View button, String tag) {
        button.performClick();
        App.idle(300);
        return ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The unconnected billing client answers the flow through onPurchasesUpdated; MainActivity says so. */
    private static Dialog payUnavailable(MainActivity main, Dialog before) {
        // Waits 300 ms, then requires a dialog other than before whose message is
        // msg_pay_unavailable; it dismisses that alert and returns it, so a later call can compare
        // against it.
        App.idle(300);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotSame(before, alert);
        assertEquals(main.getString(R.string.msg_pay_unavailable), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();
        return alert;
    }

    private Dialog watchAd(Dialog gate) throws Exception {
        // Polls until a rewarded ad may show, then taps the free option and returns the newest
        // dialog, the ad, which the test then cancels or dismisses.
        waitFor(ads::canShowRewardedNow);
        gate.findViewById(R.id.tv_free).performClick();
        App.idle(300);
        return ShadowDialog.getLatestDialog();
    }

    private static void stroke(DoodleFragment editor, float x) {
        long t = SystemClock.uptimeMillis();
        // Four events 50 ms apart: down, move, move, up; because of min(i, 2) the up lands on the
        // last move's point, so the stroke goes from (x, 100) to (x + 80, 300).
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            editor.doodleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x + 40 * Math.min(i, 2), 100 + 100 * Math.min(i, 2), 0));
        }
        App.idle(200);
    }
}
