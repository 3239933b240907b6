/*
 * Loader callbacks that fetch the stored access token for the location details screen and then
 * start the location load. When the token load finishes and the activity is not finishing, they
 * set the fragment's order-ahead flag from whether a token exists. Only then do they start the
 * location loader with the fragment's arguments, so the location callbacks run after that flag is
 * set.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.ui.loader.AccessTokenLoader;

final class AccessTokenLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<AccessToken> {
    final LocationFullDetailsFragment fragment;

    private AccessTokenLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment) {
        this.fragment = locationFullDetailsFragment;
    }

    /**
     * The byte argument is never read; it only selects this package-visible constructor, which
     * delegates to the private one.
     */
    AccessTokenLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment, byte ignored) {
        this(locationFullDetailsFragment);
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(android.support.v4.content.Loader<AccessToken> loader, AccessToken result) {
        AccessToken accessToken = result;
        if (!this.fragment.getActivity().isFinishing()) {
            LocationFullDetailsFragment locationFullDetailsFragment = this.fragment;
            // A null token disables order ahead, and any non-null token enables it.
            boolean hasToken = true;
            if (accessToken == null) {
                hasToken = false;
            }
            locationFullDetailsFragment.mCanOrderAhead = hasToken;
            this.fragment.getLoaderManager().initLoader(LocationFullDetailsFragment.LOADER_LOCATION, this.fragment.getArguments(), new LocationLoaderCallbacks(this.fragment, (byte) 0));
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final android.support.v4.content.Loader<AccessToken> onCreateLoader(int id, Bundle bundle) {
        return new AccessTokenLoader(this.fragment.getActivity().getApplicationContext());
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(android.support.v4.content.Loader<AccessToken> loader) {
    }
}
