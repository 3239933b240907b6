package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Activity that turns the PIN lock on (a new PIN, entered twice) or off (the current PIN), with a
 * {@link CreateLockActivity$CreateLockFragment}. It is the activity that
 * {@code levelup_activity_create_lock} names.
 */
public class CreateLockActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_create_lock);
        setTitle(LevelUpStringIds.levelup_title_create_lock);
    }

    /**
     * Key-up events go to the lock fragment first, found by its class-name tag, so digits typed on
     * a keyboard work like the on-screen keys.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        final CreateLockActivity$CreateLockFragment fragment =
                (CreateLockActivity$CreateLockFragment) getSupportFragmentManager()
                        .findFragmentByTag(CreateLockActivity$CreateLockFragment.class.getName());
        // Only a key the fragment consumes ends here. Other keys, and all keys before the fragment
        // exists, fall through to the default handling, such as back.
        if (null != fragment && fragment.onKey(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
