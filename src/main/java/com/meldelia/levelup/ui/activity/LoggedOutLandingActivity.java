package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.LoginOrRegisterChooserFragment;

/**
 * The screen a user without a session lands on ({@code levelup_activity_logged_out_landing},
 * started by {@link HomeActivity} for a result). It holds a
 * {@link LoginOrRegisterChooserFragment}, which starts the registration flow and, once the user
 * is signed up or logged in, finishes this screen with {@link android.app.Activity#RESULT_OK}.
 * Leaving it without signing in gives {@link android.app.Activity#RESULT_CANCELED}.
 */
public final class LoggedOutLandingActivity extends BaseNavigationActivity {

    /**
     * The result for HomeActivity is set by the chooser fragment. Leaving by Back keeps the
     * default RESULT_CANCELED, which closes the home.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_logged_out_landing);
        setTitle(LevelUpStringIds.levelup_title_logged_out_landing);

        // Nothing above this screen to go up to.
        configureActionBar(false);

        // A restored screen keeps its fragment.
        if (null == savedInstanceState) {
            // Tagged with the chooser's class name, so it can be found again by that tag.
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content, new LoginOrRegisterChooserFragment(),
                            LoginOrRegisterChooserFragment.class.getName())
                    .commit();
        }
    }
}
