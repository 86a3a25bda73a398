/*
 * Drives SplashActivity on the main looper with simulated time. With a "level" extra, it shows a
 * "Please wait..." loader and then, once 2.5 seconds of looper time have passed, dismisses the
 * loader and finishes with OK and the very intent it was started with. Without extras, it still
 * finishes, but the result stays the default cancel.
 */
package com.gardatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheLoaderThenHandsBackTheLevel() {
        Intent intent = new Intent().putExtra("level", "2");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Idling runs the posted work, so the loader is showing.
        shadowOf(Looper.getMainLooper()).idle();

        ProgressDialog loader = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        assertEquals("Please wait...", shadowOf(loader).getMessage().toString());
        // The activity must still be open while the loader shows.
        assertFalse(activity.isFinishing());

        // Advances 2500 ms of looper time, past the loader's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(loader.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The same intent instance is returned, and that is what MainActivity receives.
        assertSame(intent, shadowOf(activity).getResultIntent());
    }

    @Test
    public void withoutExtrasTheDefaultResultStands() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(controller.get().isFinishing());
        // No result was set, so Android's default RESULT_CANCELED stands, and MainActivity ignores
        // it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }
}
