package com.ixvoro.doodle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.PlayFragment;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.DoodleInfo;
import unnamed.DoodleStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PlayTest {

    static Button findText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
            if (v instanceof ViewGroup) { Button b = findText((ViewGroup) v, text); if (b != null) return b; }
        }
        return null;
    }

    /** Closes a stand-in ad if one is showing. */
    static void closeAd() {
        App.idle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            Button close = findText((ViewGroup) d.getWindow().getDecorView(), "Close");
            if (close != null) { System.out.println("ad shown, closing"); close.performClick(); App.idle(300); }
        }
    }

    static View dialogView(PlayFragment pf, String tag, int id) {
        DialogFragment d = (DialogFragment) pf.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, d);
        View v = d.getDialog().findViewById(id);
        assertNotNull(tag + " view", v);
        return v;
    }

    static String savedToast() {
        String found = null;
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            CharSequence c = text(t);
            if (c != null && c.toString().startsWith("Saved to ")) found = c.toString();
        }
        return found;
    }

    static CharSequence text(android.widget.Toast t) {
        try {
            java.lang.reflect.Field f = ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            return (CharSequence) f.get(shadowOf(t));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void clearToasts() { shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear(); }

    static void waitFor(java.util.function.BooleanSupplier cond, long maxMs) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) { Thread.sleep(50); App.idle(50); }
        App.idle(50);
    }

    @Test
    public void replayExportShareDelete() throws Exception {
        MainActivity main = App.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoodleFragment editor = main.findFragment(DoodleFragment.class);
        View dv = editor.doodleView;
        System.out.println("doodle view " + dv.getWidth() + "x" + dv.getHeight());
        // one stroke across the middle
        long t0 = SystemClock.uptimeMillis();
        float y = dv.getHeight() / 2f;
        dv.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int i = 1; i <= 20; i++) {
            Thread.sleep(10);
            dv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 16, MotionEvent.ACTION_MOVE, 40 + i * 20, y + (i % 2) * 4, 0));
        }
        dv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 400, MotionEvent.ACTION_UP, 440, y, 0));
        App.idle(300);
        editor.btComplete.performClick();
        closeAd();
        App.idle(1000);
        PlayFragment pf = main.findFragment(PlayFragment.class);
        assertNotNull("play screen", pf);
        long id = pf.getArguments().getLong("id");
        DoodleStore store = new DoodleStore(main);
        DoodleInfo info = store.find(id);
        assertNotNull(info);
        System.out.println("work " + id + " png=" + info.getDrawBitmapPath() + " bg=" + Integer.toHexString(info.getBgColor()));

        // J16 replay
        App.idle(300);
        com.ixvoro.doodle.weights.DoodlePlayView pv = pf.doodlePlayView;
        System.out.println("pv data=" + (pv.data != null) + " engine=" + (pv.engine != null) + " waiting=" + pv.waiting + " stopped=" + pv.stopped
            + " size=" + pv.getWidth() + "x" + pv.getHeight() + " shown=" + pv.isShown() + " attached=" + pv.isAttachedToWindow() + " actions=" + (pv.data == null ? -1 : pv.data.list.size()) + " total=" + pv.totalPoints);
        // Robolectric runs no frame loop for invalidate(): draw the view as the frames would
        Bitmap frame = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas fc = new android.graphics.Canvas(frame);
        for (int i = 0; i < 300 && !pf.doodlePlayView.finished; i++) { Thread.sleep(16); pv.draw(fc); App.idle(16); }
        int strokePx = 0;
        for (int x = 0; x < frame.getWidth(); x += 2) for (int yy = 0; yy < frame.getHeight(); yy += 2) if (frame.getPixel(x, yy) != frame.getPixel(1, 1)) strokePx++;
        System.out.println("replayed frame: corner=" + Integer.toHexString(frame.getPixel(1, 1)) + " other px(sampled)=" + strokePx);
        System.out.println("replay progress " + pf.progressBar.getProgress() + "/" + pf.progressBar.getMax()
                + " finished=" + pf.doodlePlayView.finished + " playState=" + pf.playState);
        assertTrue(pf.doodlePlayView.finished);
        assertEquals(pf.progressBar.getMax(), pf.progressBar.getProgress());
        assertTrue(pf.progressBar.getMax() > 1);
        pf.btPlayToggle.performClick(); closeAd();
        pv.draw(fc);
        System.out.println("after toggle playState=" + pf.playState + " finished=" + pf.doodlePlayView.finished);
        assertEquals(0, pf.playState);
        pf.tvPlaySpeed.performClick(); closeAd();
        System.out.println("speed text " + pf.tvPlaySpeed.getText());
        assertEquals("X2", pf.tvPlaySpeed.getText().toString());
        pf.btHide.performClick(); closeAd();
        System.out.println("bg visible " + pf.doodlePlayView.getBgState() + " isBackgroundEnabled " + pf.isBackgroundEnabled());
        assertFalse(pf.isBackgroundEnabled());
        pf.btHide.performClick(); closeAd();
        assertTrue(pf.isBackgroundEnabled());

        // J17 export image
        clearToasts();
        pf.getView().findViewById(R.id.bt_play_save).performClick(); closeAd();
        dialogView(pf, "choose", R.id.bt_pic).performClick();
        waitFor(() -> savedToast() != null, 20000);
        String toast = savedToast();
        File picDir = main.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        System.out.println("pictures: " + java.util.Arrays.toString(picDir.list()) + " choose shown=" + (pf.getChildFragmentManager().findFragmentByTag("choose")));
        if (toast == null) {
            Bitmap bb = BitmapFactory.decodeFile(info.getDrawBitmapPath());
            System.out.println("drawing decode " + bb + " screen " + unnamed.Analytics.getScreenSize());
            unnamed.DoodlePresenter dp = (unnamed.DoodlePresenter) pf.presenter;
            System.out.println("presenter file=" + dp.file + " pictureName=" + dp.pictureName);
        }
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) System.out.println(" toast seen: " + text(t));
        System.out.println("toast: " + toast);
        assertTrue(toast.startsWith("Saved to "));
        File png = new File(Uri.parse(toast.substring("Saved to ".length())).getPath());
        assertTrue(png.exists());
        Bitmap b = BitmapFactory.decodeFile(png.getPath());
        int colored = 0, bgPx = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int yy = 0; yy < b.getHeight(); yy++) {
            int p = b.getPixel(x, yy);
            if (p == info.getBgColor()) bgPx++; else colored++;
        }
        System.out.println("png " + png.getName() + " " + b.getWidth() + "x" + b.getHeight() + " bg px=" + bgPx + " other px=" + colored
                + " screen/2=" + main.getResources().getDisplayMetrics().widthPixels / 2);
        assertTrue(bgPx > 0 && colored > 0);
        long mtime = png.lastModified();
        clearToasts();
        pf.getView().findViewById(R.id.bt_play_save).performClick(); closeAd();
        dialogView(pf, "choose", R.id.bt_pic).performClick();
        App.idle(300);
        System.out.println("second save toast: " + savedToast() + " same mtime " + (png.lastModified() == mtime));

        // hidden background: a separate transparent PNG
        pf.btHide.performClick(); closeAd();
        clearToasts();
        pf.getView().findViewById(R.id.bt_play_save).performClick(); closeAd();
        dialogView(pf, "choose", R.id.bt_pic).performClick();
        waitFor(() -> savedToast() != null, 20000);
        File alphaPng = new File(Uri.parse(savedToast().substring("Saved to ".length())).getPath());
        Bitmap ab = BitmapFactory.decodeFile(alphaPng.getPath());
        int clear = 0, opaque = 0;
        for (int x = 0; x < ab.getWidth(); x++) for (int yy = 0; yy < ab.getHeight(); yy++) { if (Color.alpha(ab.getPixel(x, yy)) == 0) clear++; else opaque++; }
        System.out.println("alpha png " + alphaPng.getName() + " transparent px=" + clear + " drawn px=" + opaque);
        assertTrue(alphaPng.getName().endsWith("-alpha.png") && clear > 0 && opaque > 0);
        pf.btHide.performClick(); closeAd();

        // J18 export video
        clearToasts();
        pf.getView().findViewById(R.id.bt_play_save).performClick(); closeAd();
        dialogView(pf, "choose", R.id.bt_video).performClick();
        waitFor(() -> savedToast() != null, 120000);
        toast = savedToast();
        System.out.println("video toast: " + toast);
        File mp4 = new File(Uri.parse(toast.substring("Saved to ".length())).getPath());
        assertTrue(mp4.exists() && mp4.length() > 0);
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(mp4));
        int frames = 0;
        Picture pic;
        while ((pic = grab.getNativeFrame()) != null) { frames++; if (frames == 1) System.out.println("frame " + pic.getWidth() + "x" + pic.getHeight()); }
        System.out.println("mp4 " + mp4.getName() + " bytes=" + mp4.length() + " frames=" + frames);
        assertTrue(frames > 1);

        // J19 share image to facebook
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(fb);
        pf.getView().findViewById(R.id.bt_play_share).performClick();
        App.idle(300);
        dialogView(pf, "choose", R.id.bt_pic).performClick();
        App.idle(300);
        View rlIns = dialogView(pf, "share", R.id.rl_ins);
        System.out.println("instagram row visibility " + rlIns.getVisibility());
        dialogView(pf, "share", R.id.rl_facebook).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent sent = shadowOf(main).getNextStartedActivity();
        System.out.println("share intent " + sent + " pkg=" + sent.getPackage() + " type=" + sent.getType() + " stream=" + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.facebook.katana", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // other: chooser for the video
        pf.getView().findViewById(R.id.bt_play_share).performClick();
        App.idle(300);
        dialogView(pf, "choose", R.id.bt_video).performClick();
        App.idle(300);
        dialogView(pf, "share", R.id.button_other).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        sent = shadowOf(main).getNextStartedActivity();
        Intent inner = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("chooser " + sent.getAction() + " inner type=" + inner.getType() + " stream=" + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());

        // J20 delete
        File drawing = new File(info.getDrawBitmapPath());
        assertTrue(drawing.exists());
        pf.getView().findViewById(R.id.bt_play_delete).performClick();
        App.idle(300);
        dialogView(pf, "delete", R.id.bt_delete).performClick();
        App.idle(1000);
        System.out.println("after delete row=" + store.find(id) + " png exists=" + drawing.exists()
                + " top=" + main.getSupportFragmentManager().getFragments());
        assertNull(store.find(id));
        assertFalse(drawing.exists());
        DoodleFragment blank = main.findFragment(DoodleFragment.class);
        assertNotNull(blank);
        assertNull(main.findFragment(PlayFragment.class));
        View bdv = blank.doodleView;
        System.out.println("new editor hasChanges=" + ((com.ixvoro.doodle.weights.DoodleView) bdv).hasChanges());
    }
}
