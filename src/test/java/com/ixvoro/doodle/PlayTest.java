/*
 * Robolectric tests of the replay screen that opens once a drawing is completed in the editor.
 * Each test first calls completeADrawing, which launches the app, dispatches a horizontal stroke,
 * taps Complete and loads the saved DoodleInfo. The test then drives the replay's playback, save,
 * share and delete controls by tapping views and waiting for toasts, dialogs or started intents.
 * setUp points the doodle.firebase.dir property at a new temp folder and clears the ad singletons,
 * so ads stay off unless a test writes an admob.json there. Every helper that acts also advances
 * the main looper, so results are visible to the next assertion.
 */
package com.ixvoro.doodle;

import static com.ixvoro.doodle.App.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.PlayFragment;
import com.ixvoro.doodle.weights.DoodlePlayView;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.AdClickHandler;
import unnamed.AdLoader;
import unnamed.AdManager;
import unnamed.DoodleInfo;
import unnamed.DoodleStore;

/** The replay screen's jobs, each from a drawing completed in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PlayTest {
    /**
     * Temp folder handed to the app through the doodle.firebase.dir property; the ad test writes
     * firestore/ad/admob.json under it.
     */
    File firebase;
    /**
     * main, editor, play and work are filled in by completeADrawing and stay null in a test that
     * never calls it.
     */
    MainActivity main;
    DoodleFragment editor;
    PlayFragment play;
    DoodleInfo work;

    @Before
    public void setUp() throws Exception { // no ads unless a test writes their config
        firebase = Files.createTempDirectory("fb").toFile();
        System.setProperty("doodle.firebase.dir", firebase.getPath());
        // Resetting these singleton fields makes each test start with no loaded ads, no load in
        // flight and ad removal not granted, whatever an earlier test left behind.
        AdManager.instance = null;
        AdLoader.getInstance().ads = null;
        AdLoader.getInstance().loading = false;
        AdClickHandler.getInstance().adRemoved = false;
    }

    @After
    public void tearDown() {
        App.idle(100); // butterknife re-enables clicks (a static flag)
        if (AdManager.instance != null) AdManager.instance.onDestroy(main);
        AdManager.instance = null; // the next test class starts without this one's ad config
        System.clearProperty("doodle.firebase.dir");
    }

    @Test
    public void replayRunsToTheEndAndItsControlsActAfterTheAd() throws Exception {
        File admob = new File(firebase, "firestore/ad/admob.json"); // interstitials on, no cool-down
        admob.getParentFile().mkdirs();
        // The config is written before completeADrawing, so the app launched there reads it.
        Files.write(admob.toPath(), "{\"show_insert_ad\":true,\"block_ad_version_name\":[]}".getBytes("UTF-8"));
        completeADrawing();
        DoodlePlayView view = play.doodlePlayView;
        // Robolectric runs no frame loop: draw the frames here
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop stops as soon as the view reports finished; 300 rounds with 16 ms sleeps cap it
        // at about 4.8 s of wall time plus drawing.
        for (int i = 0; i < 300 && !view.finished; i++) {
            Thread.sleep(16);
            view.draw(canvas);
            App.idle(16);
        }
        assertTrue(view.finished);
        // A max above 1 shows the replay had more than one step, and progress equal to max shows
        // it reached the end.
        assertTrue(play.progressBar.getMax() > 1);
        assertEquals(play.progressBar.getMax(), play.progressBar.getProgress());

        assertEquals(1, play.playState); // paused at the end
        // With interstitials on, each control tap first shows an ad, and the state stays unchanged
        // until closeAd dismisses it; only then does the action run.
        tap(play.btPlayToggle);
        assertEquals(1, play.playState);
        closeAd();
        assertEquals(0, play.playState);
        assertFalse(view.finished);

        // While the ad shows, the label still reads the plain speed string; after the ad it reads
        // X2.
        tap(play.tvPlaySpeed);
        assertEquals(main.getString(R.string.speed), play.tvPlaySpeed.getText().toString());
        closeAd();
        assertEquals("X2", play.tvPlaySpeed.getText().toString());

        tap(play.btHide);
        assertTrue(play.isBackgroundEnabled());
        closeAd();
        assertFalse(play.isBackgroundEnabled());
    }

    @Test
    public void imageIsHalfTheScreenWideReusedAndClearWithoutBackground() throws Exception {
        completeADrawing();
        // strokePixel reads the editor's saved drawing before any export, so the exported image is
        // checked at those same coordinates.
        int[] stroke = strokePixel();
        File png = save(R.id.bt_pic);
        Bitmap image = BitmapFactory.decodeFile(png.getPath());
        // At w360dp and xhdpi (density 2) the display is 720 px wide, so the image must be 360 px
        // wide.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / 2, image.getWidth());
        assertEquals(stroke[2], image.getPixel(stroke[0], stroke[1]));
        // Pixel (1,1) lies in a corner, far from the stroke drawn across the middle height, so it
        // must show the work's background colour.
        assertEquals(work.getBgColor(), image.getPixel(1, 1));

        // Setting an old modification time and then getting the same path back with that time
        // unchanged shows the second save returned the existing file without rewriting it.
        assertTrue(png.setLastModified(1000));
        assertEquals(png, save(R.id.bt_pic));
        assertEquals(1000, png.lastModified()); // written once, then reused

        // With the background hidden, the new export keeps the stroke pixel's colour while its
        // corner is fully transparent.
        tap(play.btHide);
        File clear = save(R.id.bt_pic);
        image = BitmapFactory.decodeFile(clear.getPath());
        assertEquals(stroke[2], image.getPixel(stroke[0], stroke[1]));
        assertEquals(0, Color.alpha(image.getPixel(1, 1)));
    }

    @Test
    public void videoIsAnMp4OfManyFrames() throws Exception {
        completeADrawing();
        File mp4 = save(R.id.bt_video);
        int frames = 0;
        // FrameGrab reads native frames until it returns null; more than one frame shows the
        // replay was encoded rather than a single still.
        try (SeekableByteChannel in = NIOUtils.readableChannel(mp4)) {
            FrameGrab grab = FrameGrab.createFrameGrab(in);
            while (grab.getNativeFrame() != null) frames++;
        }
        assertTrue(frames > 1);
    }

    @Test
    public void exportsWithNoFolderToWriteTakeTheirDialogsAway() throws Exception {
        completeADrawing();
        for (String type : new String[] {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            File dir = main.getExternalFilesDir(type);
            // Replacing each export folder with a plain file makes writing there fail; the test
            // then requires the loading and progress dialogs to close with no toast.
            assertTrue(dir.delete() && dir.createNewFile()); // a file where the folder should be
        }
        ShadowToast.reset();
        tap(play.getView().findViewById(R.id.bt_play_save));
        tap(dialogView("choose", R.id.bt_pic));
        waitFor(() -> !main.loadingDialog.isShowing());
        tap(play.getView().findViewById(R.id.bt_play_save));
        tap(dialogView("choose", R.id.bt_video));
        waitFor(() -> !main.progressDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast()); // nothing claimed as saved
    }

    @Test
    public void shareSendsTheFileToTheChosenAppOrAChooser() throws Exception {
        completeADrawing();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering this package with the shadow package manager is what makes its row visible
        // in the share dialog.
        shadowOf(main.getPackageManager()).installPackage(facebook);

        Intent sent = share(R.id.bt_pic, R.id.rl_facebook);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertTrue(stream(sent).getName().endsWith(".png"));

        // The other row sends a chooser that wraps an ACTION_SEND intent with no package, here for
        // the video.
        sent = share(R.id.bt_video, R.id.button_other);
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        Intent inner = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(inner.getPackage());
        assertEquals("video/*", inner.getType());
        assertTrue(stream(inner).getName().endsWith(".mp4"));
    }

    @Test
    public void deleteRemovesTheWorkAndOpensABlankEditor() throws Exception {
        completeADrawing();
        File drawing = new File(work.getDrawBitmapPath());
        assertTrue(drawing.isFile());
        tap(play.getView().findViewById(R.id.bt_play_delete));
        tap(dialogView("delete", R.id.bt_delete));
        // After confirming, the work is gone from DoodleStore, its drawing file is gone from disk,
        // the replay is removed and a new, unchanged DoodleFragment replaces the old editor.
        assertNull(new DoodleStore(main).find(work.getId()));
        assertFalse(drawing.exists());
        assertNull(main.findFragment(PlayFragment.class));
        DoodleFragment blank = main.findFragment(DoodleFragment.class);
        assertNotSame(editor, blank);
        assertFalse(blank.doodleView.hasChanges());
    }

    /** Launches the app, draws a stroke in the editor and completes it: the replay opens. */
    void completeADrawing() throws Exception {
        main = App.launch();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor = main.findFragment(DoodleFragment.class);
        View v = editor.doodleView;
        // The stroke runs along the view's middle height from x 40 to x 440 in 20 moves of 20 px,
        // with event times 16 ms apart and the up event at 400 ms.
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int i = 1; i <= 20; i++) {
            Thread.sleep(10); // the editor times the points for the replay
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 40 + i * 20, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 440, y, 0));
        tap(editor.btComplete);
        // 700 ms of looper time lets the switch to PlayFragment finish before it is looked up.
        App.idle(700);
        play = main.findFragment(PlayFragment.class);
        assertNotNull(play);
        // The work's id comes from the replay fragment's "id" argument and is loaded again from
        // DoodleStore.
        work = new DoodleStore(main).find(play.getArguments().getLong("id"));
    }

    /** Save, then picture or video: the file that the "Saved to" toast names. */
    File save(int choice) throws Exception {
        ShadowToast.reset();
        tap(play.getView().findViewById(R.id.bt_play_save));
        tap(dialogView("choose", choice));
        // The helper polls until a toast appears, then parses the text after "Saved to " as a file
        // URI: for example "Saved to file:/x/a.png" yields /x/a.png.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Saved to file:"));
        return new File(Uri.parse(toast.substring("Saved to ".length())).getPath());
    }

    /** Share, picture or video, then an app's row: the Intent started. Uninstalled apps have no row. */
    Intent share(int media, int row) throws Exception {
        tap(play.getView().findViewById(R.id.bt_play_share));
        tap(dialogView("choose", media));
        // Every share call checks these two rows' visibility, so share only works after a test
        // installs that package.
        assertEquals(View.VISIBLE, dialogView("share", R.id.rl_facebook).getVisibility());
        assertEquals(View.GONE, dialogView("share", R.id.rl_ins).getVisibility());
        tap(dialogView("share", row));
        // peek leaves the intent queued, so getNextStartedActivity below can still return it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    static File stream(Intent sent) {
        File f = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(f.isFile());
        return f;
    }

    /** An opaque pixel of the stroke in the editor's drawing: x, y, colour. */
    int[] strokePixel() {
        // Scans the bitmap row by row from the top-left, with index i standing for x = i % w and y
        // = i / w, and stops at the first fully opaque pixel; for w = 720 and i = 1450 that is
        // (10, 2).
        Bitmap d = BitmapFactory.decodeFile(work.getDrawBitmapPath());
        int w = d.getWidth(), i = 0;
        while (Color.alpha(d.getPixel(i % w, i / w)) < 255) i++;
        return new int[] {i % w, i / w, d.getPixel(i % w, i / w)};
    }

    View dialogView(String tag, int id) {
        // Dialogs are looked up by tag in the replay's child fragment manager; a missing tag fails
        // with the tag as the message.
        DialogFragment d = (DialogFragment) play.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        return d.getDialog().findViewById(id);
    }

    /** Taps Close on the stand-in interstitial, which must be showing. */
    static void closeAd() throws Exception {
        // The interstitial is taken to be the latest dialog shown, and it is closed through the
        // first view whose text contains Close.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue("interstitial", ad != null && ad.isShowing());
        ArrayList<View> close = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        App.idle(100); // the dialog's dismissal reaches the ad's callback, which restarts the cool-down
        waitFor(() -> AdManager.instance.interstitialReady); // the cool-down Timer (a thread) ends
        App.idle(100);
    }

    /**
     * Every tap is followed by 300 ms of looper time, so posted work and fragment transactions run
     * before the next assertion.
     */
    static void tap(View v) {
        v.performClick();
        App.idle(300);
    }
}
