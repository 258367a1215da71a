package com.ixvoro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.DoodleInfo;
import unnamed.DoodleStore;

/**
 * Issue 9 (J14, J15, J34): with three saved works, Home shows them newest first, the gallery lists
 * them as pages and as a grid, a tap opens the work in the editor, and double Back on Home exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeGalleryTest {

    /**
     * ButterKnife's click debouncer is static: a click of an earlier test whose re-enabling post
     * was dropped with that test's looper would swallow every click here.
     */
    @Test
    public void worksAreShownOpenedAndBackTwiceExits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DoodleStore store = new DoodleStore(app);
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            File png = new File(app.getFilesDir(), "work" + i + ".png");
            Bitmap drawing = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            drawing.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(png)) {
                drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // No background picture is stored as "", as the editor saves it.
            String data = new Gson().toJson(new DoodleData(new ArrayList<>(), 0, 60, 60, Color.WHITE, null));
            ids[i] = store.insert(new DoodleInfo(null, "work" + i, data, Color.rgb(0, 0, 10 * (i + 1)), "",
                    png.getPath(), 1000L * (i + 1), 0, 0, Color.BLACK, 1));
        }

        MainActivity main = App.launch();
        // Back on the untouched editor goes Home.
        main.onBackPressed();
        App.idle(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        assertNotNull(home);
        assertEquals("work2", home.presenter.getThumb(0).doodleWork.getName());
        assertEquals("work1", home.presenter.getThumb(1).doodleWork.getName());
        assertEquals("work0", home.presenter.getThumb(2).doodleWork.getName());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, home.galleryThumViews[i].getVisibility());
        }
        // The fourth slot is empty, or holds a cross-promotion tile when a house ad loaded.
        assertTrue(home.presenter.getThumb(3) == null || home.presenter.getThumb(3).ad != null);

        // Home -> gallery: all three as pages, then as a grid.
        home.getView().findViewById(R.id.btGallery).performClick();
        App.idle(500);
        GalleryFragment gallery = main.findFragment(GalleryFragment.class);
        assertTrue(gallery.isVisible());
        assertEquals(3, works(gallery.pagerAdapter.items));
        assertEquals(3, works(gallery.adapter.getData()));
        assertEquals("work2", gallery.presenter.getPageThumb(0).doodleWork.getName());
        // The saved mode starts as grid (1); the toggle shows the pages, then the grid again.
        assertEquals(1, gallery.galleryMode);
        gallery.btChange.performClick();
        App.idle(100);
        assertEquals(0, gallery.galleryMode);
        assertEquals(View.VISIBLE, gallery.viewPager.getVisibility());
        gallery.btChange.performClick();
        App.idle(100);
        assertEquals(View.VISIBLE, gallery.recyclerView.getVisibility());
        assertEquals("work1", gallery.presenter.getGridThumb(1).doodleWork.getName());

        // A tap on the second grid tile opens work1 in the editor, with its drawing and background.
        gallery.onItemClick(gallery.adapter, null, 1);
        App.idle(500);
        DoodleFragment editor = (DoodleFragment) home.getTopFragment();
        assertTrue(editor.getArguments().getBoolean("edit"));
        assertEquals(ids[1], editor.getArguments().getLong("id"));
        assertTrue(editor.doodleView.hasSource());
        assertEquals(Color.rgb(0, 0, 20), editor.doodleView.getBgColor());

        // Back (no changes) returns to the gallery, Home goes back Home.
        main.onBackPressed();
        App.idle(500);
        assertTrue(home.getTopFragment() instanceof GalleryFragment);
        gallery.getView().findViewById(R.id.btHome).performClick();
        App.idle(500);
        assertTrue(home.getTopFragment() instanceof HomeFragment);

        // Back once: the toast; back again within two seconds: every activity finishes.
        main.onBackPressed();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        App.idle(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static int works(List<GalleryThum> thums) {
        int count = 0;
        for (GalleryThum thum : thums) {
            count += thum.doodleWork != null ? 1 : 0;
        }
        return count;
    }
}
