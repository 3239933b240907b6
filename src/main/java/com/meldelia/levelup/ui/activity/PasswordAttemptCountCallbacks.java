package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.PrimitiveValueLoader;

/**
 * Load the password attempt count.
 */
final class PasswordAttemptCountCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The enclosing {@link LockActivity.LevelUpLockFragment} instance that will be notified when
     * the password attempt count has been loaded.
     */
    /* package-local */
    final LockActivity$LevelUpLockFragment fragment;

    /**
     * Create the loader callback to load the password attempt count.
     *
     * @param fragment A fragment containing a lock screen.
     */
    public PasswordAttemptCountCallbacks(final LockActivity$LevelUpLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Integer> onCreateLoader(final int id, final Bundle args) {
        // Reads the stored attempt count as an Integer from the fragment's activity database
        // helper.
        return new PrimitiveValueLoader<>(
                "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count",
                Integer.class,
                DatabaseHelperUtils.getHelper(fragment
                        .getActivity()));
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object result) {
        final Integer resultValue = (Integer) result;
        // A finishing host activity means the lock UI is going away, so the count is not
        // delivered.
        if (fragment
                .getActivity()
                .isFinishing()) {
            return;
        }

        final Object[] values = { resultValue };

        // A missing stored value counts as zero attempts.
        if (resultValue != null) {
            LockActivity$LevelUpLockFragment.onAttemptCountLoaded(fragment, resultValue.intValue());
        } else {
            LockActivity$LevelUpLockFragment.onAttemptCountLoaded(fragment, 0);
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }
}
