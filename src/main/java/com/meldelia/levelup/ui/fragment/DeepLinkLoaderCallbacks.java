/*
 * Counts stored access tokens through the content provider and then either routes the fragment's
 * deep link or shows a login-required message. The cursor loader asks for just the _count column;
 * a non-zero count leads to DeepLinkFragment.routeDeepLink and zero leads to
 * DeepLinkFragment.showLoginRequired.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Loader callbacks for the deep link enabled fragment.
 */
final class DeepLinkLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * @see #DeepLinkLoaderCallbacks(DeepLinkFragment)
     */
    @NonNull
    private final DeepLinkFragment mFragment;

    /**
     * Construct a new deep link loader callbacks instance.
     *
     * @param fragment The fragment instance
     */
    /* package */DeepLinkLoaderCallbacks(@NonNull final DeepLinkFragment fragment) {
        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(
    /* unused */final int id,
    /* unused */@Nullable final Bundle args) {

        // The application context, not the activity, is given to the loader and used to build the
        // access token URI.
        final Context appContext =
                DatabaseHelperUtils.checkNotNull(mFragment.getActivity().getApplicationContext());
        // The projection holds only _count, with no selection, arguments or sort order, and the
        // result is read as a single row.
        return new CursorLoader(appContext, ProviderUris.getAccessTokenUri(appContext),
                new String[] { "_count" },
                null, null, null);
    }

    @Override
    public void onLoadFinished(
            @NonNull final Loader<Cursor> loader,
            @Nullable final Cursor data) {

        // A result that arrives while the activity is finishing triggers neither routing nor the
        // login message.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        data.moveToFirst();

        // getColumnIndexOrThrow throws if the provider returns no _count column.
        int c = data.getInt(data.getColumnIndexOrThrow("_count"));

        // For example, a count of 1 routes the deep link, while 0 shows the login-required screen.
        if (0 != c) {
            DeepLinkFragment.routeDeepLink(mFragment);
        } else {
            DeepLinkFragment.showLoginRequired(mFragment);
        }

    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        // Ignored.
    }

}
