package com.ixvoro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.FullScreenPlaceholder;
import com.ixvoro.doodle.model.bean.TutorialItem;
import com.ixvoro.doodle.model.db.gen.DaoMaster;
import com.ixvoro.doodle.model.db.gen.TutorialAdDao;
import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.dialog.AdsTipDialogFragment;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.fragment.TutorialFragment;
import com.ixvoro.doodle.weights.TutorialFloatingView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 10 (J21-J23, G3): two tutorial documents and a background image in the Firebase
 * stand-in's folder. The list shows both; the ad-level one unlocks after a rewarded ad and stays
 * unlocked; the free one opens the floating view over the editor; its background downloads and
 * goes onto the canvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TutorialTest {

    /**
     * ButterKnife's click debouncer is static: a click of an earlier test whose re-enabling post
     * was dropped with that test's looper would swallow every click here.
     */
    @After
    public void clearFolder() {
        System.clearProperty("doodle.firebase.dir");
    }

    @Test
    public void listUnlockOpenAndBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File firebase = new File(app.getFilesDir(), "firebase");
        // The stand-in's Firebase app outlives a test; the property points it at this test's folder.
        System.setProperty("doodle.firebase.dir", firebase.getPath());
        write(new File(firebase, "firestore/ad/admob.json"), "{\"show_rewarded_ad\":true,\"block_ad_version_name\":[]}");
        long now = System.currentTimeMillis();
        write(new File(firebase, "firestore/tutorial/t1.json"), "{\"id\":\"t1\",\"videoId\":\"video1\",\"uploadTime\":" + now
                + ",\"availableTime\":0,\"frontImagePath\":\"tutorial/t1.png\",\"bgImagePath\":\"bg/t1.png\",\"level\":0,\"whRatio\":0.75}");
        write(new File(firebase, "firestore/tutorial/t2.json"), "{\"id\":\"t2\",\"videoId\":\"video2\",\"uploadTime\":" + (now - 1000)
                + ",\"availableTime\":0,\"frontImagePath\":\"tutorial/t2.png\",\"bgImagePath\":\"bg/t2.png\",\"level\":-1,\"whRatio\":0.5625}");
        File bg = new File(firebase, "storage/bg/t2.png");
        bg.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(bg)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity main = App.launch();
        DoodleFragment editor = main.findFragment(DoodleFragment.class);
        // J23: the first editor visit shows the default (free) tutorial by itself.
        assertEquals(1, editor.rlTutorial.getChildCount());
        assertEquals("video2", editor.tutorialView.videoId);

        TutorialFragment list = openList(editor);
        List<TutorialItem> items = list.tutorialAdapter.getData();
        assertEquals(2, items.size());
        assertEquals("t1", items.get(0).getTutorialTable().getTutorialId());
        assertTrue(items.get(0).isShowAdIcon());
        assertEquals(1, items.get(0).getTutorialTable().getNewFlag());
        assertFalse(items.get(1).isShowAdIcon());

        // The ad-level one: the tip, "watch ad", the rewarded ad closed at its end.
        list.onItemClick(list.tutorialAdapter, null, 0);
        App.idle(100);
        AdsTipDialogFragment tip = (AdsTipDialogFragment) list.getChildFragmentManager().findFragmentByTag("ads_tip");
        assertNotNull(tip);
        tip.getDialog().findViewById(R.id.ad_btn).performClick();
        App.idle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        findButton(ad.getWindow().getDecorView(), FullScreenPlaceholder.CLOSE).performClick();
        App.idle(500);
        assertEquals(1, DaoMaster.getSession(app).getTutorialAdDao().queryBuilder()
                .where(TutorialAdDao.Properties.TutorialId.eq("t1")).count());
        // The unlocked tutorial went back to the editor.
        assertEquals("video1", editor.tutorialView.videoId);

        // It stays unlocked; the free one opens straight away.
        list = openList(editor);
        assertFalse(list.tutorialAdapter.getData().get(0).isShowAdIcon());
        list.onItemClick(list.tutorialAdapter, null, 1);
        App.idle(500);
        TutorialFloatingView floating = editor.tutorialView;
        assertEquals("video2", floating.videoId);
        assertEquals(1, editor.rlTutorial.getChildCount());

        // Its background: downloaded into bg_tutorial, then set on the canvas.
        floating.cProgressButton.performClick();
        App.idle(1000);
        File downloaded = new File(floating.getContext().getExternalFilesDir(null) != null
                ? floating.getContext().getExternalFilesDir(null) : floating.getContext().getFilesDir(), "bg_tutorial/bg/t2.png");
        assertTrue(downloaded.exists());
        assertEquals(downloaded.getAbsolutePath(), editor.doodleView.getBgPicturePath());
    }

    private static TutorialFragment openList(DoodleFragment editor) {
        editor.startForResult(TutorialFragment.newInstance("doodle"), 1);
        App.idle(500);
        TutorialFragment list = (TutorialFragment) editor.getTopFragment();
        assertTrue(list.isVisible());
        return list;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
