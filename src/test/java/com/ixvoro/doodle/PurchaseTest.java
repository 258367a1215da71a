package com.ixvoro.doodle;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;

import java.io.File;
import java.nio.file.Files;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PurchaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void stroke(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 40, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 80, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + 80, 300, 0));
        App.idle(200);
    }

    @Test
    public void explore() throws Exception {
        File ad = new File(tmp.getRoot(), "firestore/ad/admob.json");
        ad.getParentFile().mkdirs();
        Files.write(ad.toPath(), "{\"show_rewarded_ad\":true,\"block_ad_version_name\":[]}".getBytes());
        System.setProperty("doodle.firebase.dir", tmp.getRoot().getPath());
        MainActivity main = App.launch();
        DoodleFragment ed = main.findFragment(DoodleFragment.class);
        stroke(ed.doodleView, 50);
        stroke(ed.doodleView, 150);
        System.out.println("EXP done " + ed.doodleView.doneActions.size() + " canUndo " + ed.doodleView.canUndo() + " btn " + ed.btUndo.isEnabled());
        for (int i = 0; i < 50 && !AdManager.Companion.getInstance().canShowRewardedNow(); i++) { Thread.sleep(10); App.idle(10); }
        System.out.println("EXP canShow " + AdManager.Companion.getInstance().canShowRewardedNow());
        ed.btUndo.performClick();
        App.idle(300);
        DialogFragment u = (DialogFragment) ed.getChildFragmentManager().findFragmentByTag("undo");
        System.out.println("EXP undo dlg " + u + " done " + ed.doodleView.doneActions.size());
        u.getDialog().findViewById(R.id.tv_free).performClick();
        App.idle(300);
        Dialog adDlg = ShadowDialog.getLatestDialog();
        System.out.println("EXP ad dlg " + adDlg + " " + adDlg.isShowing() + " toast " + ShadowToast.getTextOfLatestToast());
        adDlg.cancel();
        App.idle(300);
        System.out.println("EXP after cancel done " + ed.doodleView.doneActions.size() + " undo showing " + u.getDialog().isShowing() + " undo_time " + main.getSharedPreferences("config", 0).getLong("undo_time", -1));
        for (int i = 0; i < 50 && !AdManager.Companion.getInstance().canShowRewardedNow(); i++) { Thread.sleep(10); App.idle(10); }
        u.getDialog().findViewById(R.id.tv_free).performClick();
        App.idle(300);
        adDlg = ShadowDialog.getLatestDialog();
        System.out.println("EXP ad dlg2 " + adDlg + " " + adDlg.isShowing());
        ((android.view.ViewGroup) adDlg.findViewById(android.R.id.content)).getChildAt(0).findViewWithTag(null);
        android.view.ViewGroup lay = (android.view.ViewGroup) ((android.view.ViewGroup) adDlg.findViewById(android.R.id.content)).getChildAt(0);
        lay.getChildAt(1).performClick();
        App.idle(300);
        System.out.println("EXP after close done " + ed.doodleView.doneActions.size() + " undo frag " + ed.getChildFragmentManager().findFragmentByTag("undo") + " undo_time " + main.getSharedPreferences("config", 0).getLong("undo_time", -1));
        ed.btUndo.performClick();
        App.idle(300);
        System.out.println("EXP second undo done " + ed.doodleView.doneActions.size() + " dlg " + ed.getChildFragmentManager().findFragmentByTag("undo"));
    }
}
