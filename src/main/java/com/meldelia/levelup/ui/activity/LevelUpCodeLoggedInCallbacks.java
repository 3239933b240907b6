package com.meldelia.levelup.ui.activity;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

/**
 * {@link LoaderManager.LoaderCallbacks} to handle showing a Level Up Payment Token.
 */
final class LevelUpCodeLoggedInCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The enclosing {@link com.meldelia.levelup.ui.activity.LevelUpCodeActivity} instance.
     */
    /* package */final LevelUpCodeActivity activity;

    /**
     * Create a new instance to show the level up payment token.
     *
     * @param activity the enclosing {@link com.meldelia.levelup.ui.activity.LevelUpCodeActivity}
     *                 instance.
     */
    private LevelUpCodeLoggedInCallbacks(final LevelUpCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Create a new instance to show the level up payment token.
     *
     * @param activity the enclosing {@link com.meldelia.levelup.ui.activity.LevelUpCodeActivity}
     *                 instance.
     * @param ignored unused.
     */
    LevelUpCodeLoggedInCallbacks(final LevelUpCodeActivity activity, final byte ignored) {
        this(activity);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object result) {
        final Cursor resultCursor = (Cursor) result;
        if (activity.isFinishing()) {
            return;
        }

        final Object[] values = { loader.getId(), DatabaseUtils.dumpCursorToString(resultCursor) };

        // A null cursor cannot be read, so nothing is shown or launched.
        if (resultCursor == null) {
            return;
        }

        resultCursor.moveToFirst();
        // A zero "_count" means no stored session, so the user goes to the logged-out landing
        // screen instead of getting a token.
        if (resultCursor.getInt(resultCursor.getColumnIndexOrThrow("_count")) == 0) {

            activity.startActivityForResult(ActivityIntents.getActivityIntent(activity,
                    LevelUpStringIds.levelup_activity_logged_out_landing),
                    ActivityResultCodes.LOGGED_OUT_LANDING.requestCode);

        } else {
            final LevelUpCodeRefreshTask callback = new LevelUpCodeRefreshTask(activity);
            // The refresh loader is restarted rather than reused, so each logged-in check fetches
            // a new payment token.
            activity.getSupportLoaderManager().restartLoader(LevelUpCodeActivity.activityRequestCode, null, callback);

        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(
            final int id, final Bundle args) {

        // Queries only the row count of the provider URI, which decides whether a session exists.
        final CursorLoader loader = new CursorLoader(activity
                .getApplicationContext(), ProviderUris
                .getAccessTokenUri(activity
                        .getApplicationContext()),
                new String[] { "_count" }, null,
                null, null);

        return loader;
    }

}
