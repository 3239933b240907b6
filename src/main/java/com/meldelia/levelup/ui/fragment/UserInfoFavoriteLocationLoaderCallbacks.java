/*
 * Loads the location list for the favorite location picker, hands it to the fragment through
 * setLocations, and then reveals the fragment's content. The loader is built from the fragment's
 * activity, and results that arrive while that activity is finishing are dropped.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.loader.LocationListLoader;

import java.util.List;

/**
 * Loader callbacks for the user info favorite location fragment.
 */
final class UserInfoFavoriteLocationLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<List<Location>> {

    /**
     * @see #UserInfoFavoriteLocationLoaderCallbacks(AbstractUserInfoFavoriteLocationFragment)
     */
    @NonNull
    private final AbstractUserInfoFavoriteLocationFragment mFragment;

    /**
     * Construct a new user info fragment loader callbacks instance.
     *
     * @param fragment The user info fragment instance
     */
    /* package */UserInfoFavoriteLocationLoaderCallbacks(
            @NonNull final AbstractUserInfoFavoriteLocationFragment fragment) {

        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<List<Location>> onCreateLoader(
    /* unused */final int id,
    /* unused */@Nullable final Bundle args) {

        // The loader id and args are ignored; each call creates a new LocationListLoader for the
        // activity.
        return new LocationListLoader(mFragment.getActivity());
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<List<Location>> loader,
            @Nullable final List<Location> locations) {
        // Returning early also skips setContentShown, so a finishing screen keeps its loading
        // state.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        // A null list is not passed to the fragment, but the content is still shown afterwards.
        // The screen therefore leaves its loading state even when no locations were loaded.
        if (locations != null) {
            AbstractUserInfoFavoriteLocationFragment.setLocations(mFragment, locations);
        }

        // This runs for both null and non-null results once the activity is not finishing.
        mFragment.setContentShown(true);
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<List<Location>> loader) {
        // Ignored.
    }

}
