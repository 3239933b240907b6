/*
 * Checks whether a stored access token exists and routes the home screen on the answer.
 * onCreateLoader queries the access-token content URI for a single "_count" column. onLoadFinished
 * reads that count. A count of zero opens the logged-out landing screen for a result; any other
 * count tells the activity a session was found and starts a second loader whose
 * HomeWelcomeCallbacks fill in the welcome text.
 */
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
 * {@link LoaderManager.LoaderCallbacks} to handle session detection.
 */
final class HomeLoggedInCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The enclosing {@link HomeActivity} instance.
     */
    /* package */final HomeActivity activity;

    /**
     * Create a new instance to handle session loading.
     *
     * @param screenList the enclosing {@link HomeActivity} instance.
     */
    private HomeLoggedInCallbacks(final HomeActivity screenList) {
        this.activity = screenList;
    }

    /**
     * Create a new instance to handle session loading.
     *
     * @param screenList the enclosing {@link HomeActivity} instance.
     * @param ignored unused.
     */
    HomeLoggedInCallbacks(final HomeActivity screenList, final byte ignored) {
        // The byte argument is never read; it only selects this package-visible constructor over
        // the private one.
        this(screenList);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object result) {
        final Cursor resultCursor = (Cursor) result;
        // Results that arrive while the activity is closing are dropped, so no screen is launched
        // from a finishing activity.
        if (activity.isFinishing()) {
            return;
        }

        final Object[] values = { loader.getId(), DatabaseUtils.dumpCursorToString(resultCursor) };

        if (resultCursor == null) {
            return;
        }

        // The provider is expected to return one row holding the count, and getColumnIndexOrThrow
        // throws IllegalArgumentException if the "_count" column is absent. For example, a count
        // of 0 leads to the landing screen and a count of 1 leads to onSessionFound.
        resultCursor.moveToFirst();
        if (resultCursor.getInt(resultCursor.getColumnIndexOrThrow("_count")) == 0) {

            activity.startActivityForResult(ActivityIntents.getActivityIntent(activity,
                    LevelUpStringIds.levelup_activity_logged_out_landing),
                    ActivityResultCodes.LOGGED_OUT_LANDING.requestCode);

        } else {
            activity.onSessionFound();

            final HomeWelcomeCallbacks callback = new HomeWelcomeCallbacks(activity, (byte) 0);
            // Unlike restartLoader, initLoader keeps an existing loader under this id instead of
            // starting a new query.
            activity.getSupportLoaderManager()
                    .initLoader(HomeActivity.sessionLoaderId, null, callback);
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(
            final int id, final Bundle args) {

        final CursorLoader loader = new CursorLoader(activity
                .getApplicationContext(), ProviderUris
                .getAccessTokenUri(activity
                        .getApplicationContext()),
                new String[] { "_count" }, null,
                null, null);

        return loader;
    }

}
