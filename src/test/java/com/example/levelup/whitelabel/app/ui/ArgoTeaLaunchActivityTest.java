/*
 * Checks that the app starts under Robolectric. The running Application must be the app's own
 * class, and the package's launch intent must name the launch activity. Once set up, that activity
 * must finish after starting the home screen.
 */
package com.example.levelup.whitelabel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts: the Application's release checks pass and the launcher hands on to home.
 */
@RunWith(RobolectricTestRunner.class)
public class ArgoTeaLaunchActivityTest {

    @Test
    public void startsAndHandsOnToHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ArgoTeaApplication);
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.argotea.argotea.android.app");
        assertEquals(ArgoTeaLaunchActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through create, start and resume, so any hand-off it makes in
        // those steps has already happened when the asserts run.
        final Activity launcher =
                Robolectric.buildActivity(ArgoTeaLaunchActivity.class, launch).setup().get();

        assertTrue(launcher.isFinishing());
        assertEquals("com.meldelia.levelup.ui.activity.HomeActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
