/*
 * Launches the app by handing on to the home screen, whose activity class name comes from a string
 * resource.
 */
package com.example.levelup.whitelabel.app.ui;

import android.content.Intent;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.LaunchRedirectActivity;

/**
 * The launcher: hands on to the home screen.
 */
public final class ArgoTeaLaunchActivity extends LaunchRedirectActivity {

    @Override
    protected Intent getLaunchIntent() {
        // Using this context's package means the named home activity must belong to this app.
        return new Intent().setClassName(this, getString(LevelUpStringIds.levelup_activity_home));
    }
}
