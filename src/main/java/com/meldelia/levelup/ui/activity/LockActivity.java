/*
 * Hosts the PIN lock screen. onCreate sets the lock layout and title, and the action bar is always
 * set up with the back-button flag false. Key-up events go first to the lock fragment found under
 * its class-name tag, and only fall back to default handling when that fragment doesn't consume
 * them.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Activity hosting the PIN lock screen.
 */
public class LockActivity extends BaseNavigationActivity {

    /**
     * Create the LockActivity.
     *
     * @param savedInstanceState Saved State
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_lock);
        setTitle(LevelUpStringIds.levelup_title_lock);
    }

    /**
     * The action bar is always configured with {@code false}.
     *
     * @param backButtonEnabled ignored
     */
    @Override
    protected final void configureActionBar(final boolean backButtonEnabled) {
        super.configureActionBar(false);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The lookup returns null when no fragment is attached under this tag, for example before
        // the layout has added it.
        final LockActivity$LevelUpLockFragment fragment =
                (LockActivity$LevelUpLockFragment) getSupportFragmentManager().findFragmentByTag(
                        LockActivity$LevelUpLockFragment.class.getName());
        // A key is reported as handled only when the fragment exists and its onKey returns true;
        // otherwise the superclass decides.
        if (null != fragment && fragment.onKey(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
