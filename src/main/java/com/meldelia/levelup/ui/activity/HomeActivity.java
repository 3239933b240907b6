package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ActivityResultCodes;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * The home screen, which the launcher opens. It first checks for a session (a stored access
 * token, {@link HomeLoggedInCallbacks}): without one it starts the logged-out landing screen for a
 * result; with one it welcomes the user by first name ({@link HomeWelcomeCallbacks}). Its theme
 * gives it the navigation drawer.
 */
public class HomeActivity extends BaseNavigationActivity {

    /**
     * Loader id of the session check, reused by the welcome loader once a session is found.
     */
    /* package */static final int sessionLoaderId = IdGenerator.nextId();

    /**
     * The session is checked on every creation, and again on every non-cancel return from the
     * landing screen.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_home);

        // Checked again on every creation, since a restored screen may have lost its session.
        startSessionCheck();
    }

    /**
     * Back from the logged-out landing screen: a cancel (the user left without signing in)
     * closes the app's home; otherwise the session is checked again.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            @Nullable final Intent data) {
        if (ActivityResultCodes.LOGGED_OUT_LANDING.matches(requestCode)) {
            // Only a cancel closes the home. Any other result code, RESULT_OK included, checks the
            // session again instead of trusting the result.
            if (Activity.RESULT_CANCELED == resultCode) {
                finish();
            } else {
                startSessionCheck();
            }
        } else {
            // Request codes other than the landing screen's go to the base.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by {@link HomeLoggedInCallbacks} once a session is found: ends the session check, so
     * that its loader id can carry the welcome loader, and requests the app's constants, which
     * the other screens read from the device.
     */
    /* package */void onSessionFound() {
        // Destroyed first so that the welcome loader can take the same id.
        getSupportLoaderManager().destroyLoader(sessionLoaderId);
        LevelUpCodeActivity.requestAppConstants(this);
    }

    /**
     * (Re)starts the session check with {@link HomeLoggedInCallbacks}.
     */
    private void startSessionCheck() {
        // restartLoader, not initLoader, so a check after returning from the landing screen runs
        // anew instead of redelivering the old result.
        getSupportLoaderManager().restartLoader(sessionLoaderId, null,
                new HomeLoggedInCallbacks(this, (byte) 0));
    }
}
