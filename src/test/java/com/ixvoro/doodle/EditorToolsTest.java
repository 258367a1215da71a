/*
 * Exercises the editor's drawing tools on the canvas's own bitmap. Strokes are sent as raw touch
 * events, tool tabs are tapped to open their popups, and popup items are clicked to change the
 * brush, pattern, colour and mode. Results are read in two ways: as pixels from getDrawBitmap,
 * with view coordinates halved, and as brush, pattern and mode ids on the DoodleView. The config
 * preferences hold the chosen colour, the recent colours, and the VIP and remove-ad flags that the
 * special brushes check.
 */
package com.ixvoro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.doodle.ui.fragment.DoodleFragment;
import com.ixvoro.doodle.ui.popup.ColorPickerPopup;
import com.ixvoro.doodle.weights.DoodleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's canvas and its tool tabs (mode 0, brush 2, pattern 3, colour 4), driven
 * with taps and touch strokes from App.launch(). Engine pixels are half the view's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EditorToolsTest {
    DoodleFragment editor;
    DoodleView canvas;
    SharedPreferences prefs;

    @Before
    public void launch() throws Exception {
        editor = App.launch().findFragment(DoodleFragment.class);
        canvas = editor.doodleView;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    static void tap(View v) {
        // Unlike EditorFlowTest's performClick, this sends a real DOWN/UP pair at the centre, so
        // touch handlers run as well as click listeners.
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN, which keeps the gesture a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.idle(100);
    }

    /** Taps a tool tab and returns the popup it opens (or the last one, when nothing opened). */
    PopupWindow tab(int i) {
        // The tab strip is the TabLayout's first child, and its child i is the view of tab i.
        tap(((ViewGroup) editor.navigationView.tabLayout.getChildAt(0)).getChildAt(i));
        // The latest popup is returned, so a tab that opens none yields the previous popup;
        // j6ModeTabSwitchesModes relies on this.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Item i of the popup's grid. */
    static View item(PopupWindow popup, int i) {
        // A holder exists only after the popup's list has laid out item i.
        return find(popup.getContentView()).findViewHolderForAdapterPosition(i).itemView;
    }

    static void pick(PopupWindow popup, int i) {
        item(popup, i).performClick();
        App.idle(100);
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null when the tree holds
     * none.
     */
    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** A touch stroke in view pixels, from (x0, y0) to (x1, y1). */
    void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten MOVE events at tenths of the way, 16 ms apart. For example, x from 100 to 300 visits
        // 120, 140 and so on up to 300.
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        App.idle(50);
    }

    /** The engine pixel under view point (x, y). */
    int px(float x, float y) {
        // The engine bitmap is half the view's size, so the view point (200, 400) reads engine
        // pixel (100, 200).
        return canvas.getDrawBitmap().getPixel((int) (x / 2), (int) (y / 2));
    }

    /**
     * Counts pixels whose alpha is not zero; 0 means a blank canvas.
     */
    int count() {
        Bitmap b = canvas.getDrawBitmap();
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) != 0) n++;
            }
        }
        return n;
    }

    /** Taps colour swatch i in the Color tab's popup and closes it. */
    void color(int i) {
        ColorPickerPopup popup = (ColorPickerPopup) tab(4);
        tap(popup.selectorViews.get(i));
        // The popup is dismissed here so that the next stroke reaches the canvas.
        popup.dismiss();
        App.idle(50);
    }

    @Test
    public void j2TouchStrokeColoursItsPath() {
        assertEquals(0, count());
        stroke(100, 200, 300, 200);
        // Every 20 px along the stroke carries ink, while (100, 400), 200 px below the stroke,
        // stays fully transparent.
        for (int x = 110; x <= 290; x += 20) {
            assertNotEquals(0, Color.alpha(px(x, 200)));
        }
        assertEquals(0, px(100, 400));
        assertTrue(canvas.canUndo());
        assertTrue(editor.btUndo.isEnabled());
    }

    @Test
    public void j3BrushTabChangesTheStroke() {
        stroke(100, 200, 300, 200);
        // The default brush paints opaque; brush 1 paints at half alpha, 0x80.
        assertEquals(0xFF, Color.alpha(px(200, 200)));
        pick(tab(2), 1);
        assertEquals(1, canvas.getBrushId());
        stroke(100, 600, 300, 600);
        assertEquals(0x80, Color.alpha(px(200, 600)));
    }

    @Test
    public void specialBrushNeedsVipNotRemoveAds() {
        PopupWindow brushes = tab(2);
        // The tag icon marks item 4 as a special brush; item 3 has none.
        assertEquals(View.VISIBLE, item(brushes, 4).findViewById(R.id.iv_brush_tag).getVisibility());
        assertNotEquals(View.VISIBLE, item(brushes, 3).findViewById(R.id.iv_brush_tag).getVisibility());
        pick(brushes, 4);
        // Without VIP, the pick keeps brush 0 and shows the ad-not-ready toast.
        assertEquals(0, canvas.getBrushId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ad_video_not_ready), ShadowToast.getTextOfLatestToast());
        prefs.edit().putBoolean("remove_ad_new", true).commit();
        // remove_ad_new alone leaves brush 5 locked; only vip_remove_ad unlocks it.
        pick(tab(2), 5);
        assertEquals(0, canvas.getBrushId());
        prefs.edit().putBoolean("vip_remove_ad", true).commit();
        pick(tab(2), 5);
        assertEquals(5, canvas.getBrushId());
    }

    @Test
    public void j4PatternTabChangesTheStroke() {
        pick(tab(3), 0);
        stroke(100, 200, 300, 200);
        // w is the view width, twice the engine width. Pattern 0 draws only the stroke, so the
        // point 200 px from the right edge stays empty; pattern 1 inks that point too.
        int w = canvas.getDrawBitmap().getWidth() * 2;
        assertEquals(0, px(w - 200, 200));
        pick(tab(3), 1);
        stroke(100, 600, 300, 600);
        assertNotEquals(0, Color.alpha(px(w - 200, 600)));
        int h = canvas.getHeight(); // the screen's, as the painter's
        assertEquals(canvas.getDrawBitmap().getHeight() * 2, h);
        pick(tab(3), 2);
        stroke(100, 150, 300, 150);
        // With pattern 2, the stroke from x 100 to 300 at y 150 also appears at (w − 200, h −
        // 150), the point reflection of its midpoint (200, 150).
        assertNotEquals(0, Color.alpha(px(w - 200, h - 150))); // the turned copy, near the bottom
    }

    @Test
    public void j5ColorTabSwatchAndRandom() {
        pick(tab(3), 0);
        color(4);
        stroke(100, 200, 300, 200);
        // Swatch 4 paints exactly #3433FF.
        assertEquals(Color.parseColor("#3433FF"), px(200, 200));
        color(0);
        stroke(100, 400, 300, 400);
        stroke(100, 600, 300, 600);
        // Swatch 0 stores color 0, and its two strokes come out in different colours.
        assertEquals(0, prefs.getInt("color", -1));
        assertNotEquals(px(200, 400), px(200, 600));
    }

    @Test
    public void recentColorsMoveToTheFront() {
        int blue = Color.parseColor("#3433FF");
        int magenta = Color.parseColor("#BB00B5");
        int yellow = Color.parseColor("#FEEB00");
        color(6);
        // Picking swatch 6 (yellow) puts it at the front of the recent list, which holds four
        // comma-joined colours.
        assertEquals(yellow + "," + blue + "," + magenta + "," + Color.parseColor("#00FF00"), prefs.getString("colors", ""));
        ColorPickerPopup popup = (ColorPickerPopup) tab(4);
        View wheel = popup.colorPickerView;
        // A touch near the wheel's right edge at mid height picks red, and tapping the wheel then
        // closes the popup.
        touch(wheel, wheel.getWidth() - 5, wheel.getHeight() / 2f);
        tap(wheel);
        assertFalse(popup.isShowing());
        String recent = Color.RED + "," + yellow + "," + blue + "," + magenta;
        // Red goes to the front and green, the oldest, drops out, so the list stays at four.
        assertEquals(recent, prefs.getString("colors", ""));
        color(0);
        // Picking swatch 0 leaves the recent list unchanged.
        assertEquals(recent, prefs.getString("colors", ""));
        popup = (ColorPickerPopup) tab(4);
        // Reopened, the popup shows yellow, second in the recent list, at selector 5, and marks
        // selector 0 as selected.
        assertEquals(yellow, popup.selectorViews.get(5).getColor());
        assertTrue(popup.selectorViews.get(0).isSelected());
    }

    @Test
    public void j6ModeTabSwitchesModes() {
        pick(tab(0), 0);
        assertEquals(0, canvas.getMode());
        // Mode 0 forces brush 2 and pattern 0.
        assertEquals(2, canvas.getBrushId());
        assertEquals(0, canvas.getPatternId());
        PopupWindow modePopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // In mode 0 the brush and pattern tabs open no popup, so both return the mode popup, which
        // is still the latest.
        assertTrue(modePopup == tab(2) && modePopup == tab(3));
        pick(tab(0), 1);
        assertEquals(1, canvas.getMode());
        // Back in mode 1, the pattern tab opens a popup of its own again.
        assertNotEquals(modePopup, tab(3));
    }

    @Test
    public void modeOneRestoresTheChosenBrushAndPattern() {
        pick(tab(2), 3);
        pick(tab(3), 5);
        pick(tab(0), 0);
        pick(tab(0), 1);
        // Brush 3 and pattern 5 chosen in mode 1 come back after the trip through mode 0, which
        // had set brush 2 and pattern 0.
        assertEquals(3, canvas.getBrushId());
        assertEquals(5, canvas.getPatternId());
    }
}
