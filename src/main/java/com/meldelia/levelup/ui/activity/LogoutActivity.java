/*
 * Shows the logout layout and attaches a LogOutFragment without a container, under its class-name
 * tag, which carries out the logout.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.app.ui.activity.LevelUpSupportActivity;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.LogOutFragment;

/**
 * Logs the user out using a {@link LogOutFragment}.
 */
public final class LogoutActivity extends LevelUpSupportActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_logout);

        // The fragment manager restores fragments after recreation, so adding only on a fresh
        // start avoids a second LogOutFragment.
        if (null == savedInstanceState) {
            final LogOutFragment fragment = new LogOutFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, LogOutFragment.class.getName()).commit();
        }
    }

}
