/*
 * Robolectric tests of app start-up. One launches through App.launch and requires the editor
 * fragment to be present and visible. It then passes App.screenshot a file built from the
 * screenshot system property, or null when that property is not set. The other presses back on the
 * splash before its delay ends and requires that no activity is ever started.
 */
package com.ixvoro.doodle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvoro.doodle.ui.MainActivity;
import com.ixvoro.doodle.ui.SplashActivity;
import com.ixvoro.doodle.ui.fragment.DoodleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The launcher starts the splash, which opens MainActivity with the editor. With
 * -Dscreenshot=FILE (the README's start command) the screen is written to FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchTest {

    @Test
    public void splashOpensTheEditor() throws Exception {
        MainActivity main = App.launch();
        DoodleFragment editor = main.findFragment(DoodleFragment.class);
        assertNotNull(editor);
        assertTrue(editor.isVisible());
        String shot = System.getProperty("screenshot");
        App.screenshot(main, shot == null ? null : new File(shot));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        App.idle(500); // the ad is ready, the delay is not over
        splash.get().onBackPressed();
        // The splash is torn down before the clock runs 3500 ms further, so any start still queued
        // after back would show up as the next started activity.
        splash.pause().stop().destroy();
        App.idle(3500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
