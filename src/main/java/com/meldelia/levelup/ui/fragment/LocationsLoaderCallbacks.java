/*
 * Loads the locations near a point, optionally limited to one category, for a map fragment and
 * refreshes its markers when they arrive. onCreateLoader reads latitude, longitude and an optional
 * category id from the args bundle. If the fragment has a reload pending, it first calls
 * setLoading(false) and reloadLocations on it. onLoadFinished hands the list to the fragment and
 * then refreshes the markers.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.CategorySelection;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.NearbyLocationLoader;
import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.List;

/**
 * Loader callbacks for locations.
 */
class LocationsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<ProximateLocation>> {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLocationsMapFragment fragment;

    /**
     * @param outer the containing fragment
     */
    LocationsLoaderCallbacks(
            final AbstractLocationsMapFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onLoadFinished(
            final Loader<List<ProximateLocation>> loader,
            @SuppressWarnings("checkstyle:hiddenfield")
            final List<ProximateLocation> locations) {
        Activity activity = fragment.getActivity();

        // Results that arrive while the activity is finishing are dropped without touching the
        // fragment.
        if (activity.isFinishing()) {
            return;
        }

        Object[] args = { loader.getId(), locations };

        // The fragment's locations are updated before refreshMarkers runs, so the refresh sees the
        // new list.
        AbstractLocationsMapFragment.updateLocations(fragment, locations);

        fragment.setLoading(true);

        // The result is unused; the markers are refreshed either way.
        locations.isEmpty();
        fragment.refreshMarkers();
    }

    @Override
    public final Loader<List<ProximateLocation>> onCreateLoader(
            @SuppressWarnings("checkstyle:hiddenfield") final int id,
            final Bundle args) {
        if (fragment.reloadPending) {
            fragment.setLoading(false);
            AbstractLocationsMapFragment.reloadLocations(fragment);
        }

        final String selection;
        final String[] selectionArgs;

        // Without the category key, both the selection and its arguments stay null and the query
        // is not filtered by category.
        if (args.containsKey(AbstractLocationsMapFragment.categoryArgKey)) {
            final int categoryId = args.getInt(AbstractLocationsMapFragment.categoryArgKey);
            selection = CategorySelection.buildSelection("categories");
            selectionArgs = CategorySelection.buildSelectionArgs(categoryId);
        } else {
            selection = null;
            selectionArgs = null;
        }

        // The args bundle must not be null, and a missing latitude or longitude key reads as 0.0.
        return new NearbyLocationLoader(
                DatabaseHelperUtils.getDatabase(fragment.getActivity()), selection, selectionArgs,
                args.getDouble(AbstractLocationsMapFragment.latitudeArgKey),
                args.getDouble(AbstractLocationsMapFragment.longitudeArgKey),
                fragment.getLocationCategory());
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings("checkstyle:hiddenfield")
            final Loader<List<ProximateLocation>> loader) {
        // Do nothing.
    }
}
