package com.ixvoro.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Proves the host: the resources that aapt2 linked load in Robolectric, under their pinned ids.
 * Starts nothing of the app (a plain Application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {

    @Test
    public void resourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.ixvoro.doodle", app.getPackageName());
        assertFalse(app.getString(R.string.ok).isEmpty());
        // The Umeng key string that MyApp reads by its number (stable-ids.txt pins it)
        assertEquals("string", app.getResources().getResourceTypeName(0x7f0f00ec));
    }
}
