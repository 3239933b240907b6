/*
 * Creates and answers loaders for the list of locations shown by a location list fragment.
 * onCreateLoader turns the args bundle into a selection from an optional category and an optional
 * merchant-name search. It also records how many items the fragment had, then picks a
 * distance-aware loader when a location is supplied and a plain list loader otherwise.
 * onLoadFinished gives the list to the fragment and compares its size with the recorded count to
 * decide whether all items are loaded. mPendingRefresh is a one-shot flag that the next
 * onCreateLoader consumes.
 */
package com.meldelia.levelup.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.CategorySelection;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.NearbyLocationLoader;
import com.meldelia.levelup.ui.loader.ProximateLocationListLoader;
import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment and loaderId used here are inherited from the base class. Each callback throws an
 * AssertionError when the loader id differs from loaderId.
 */
public final class ProximateLocationsLoaderCallbacks extends AbstractLocationsLoaderCallbacks<ProximateLocation> {

    /**
     * Whether the next load should first hide the current content.
     */
    boolean mPendingRefresh;

    /**
     * Number of items the fragment had when the current load was requested.
     */
    private int mPreviousCount = -1;

    @Override
    public final void onLoadFinished(final Loader<List<ProximateLocation>> loader,
            final List<ProximateLocation> data) {
        List<ProximateLocation> locations = data;

        // Results that arrive while the activity is finishing are dropped entirely, including the
        // id check.
        if (!fragment.getActivity().isFinishing()) {
            if (loaderId != loader.getId()) {
                throw new AssertionError();
            }

            // A null result is treated as an empty list, so the fragment ends up with no items and
            // no content.
            if (null == locations) {
                locations = new ArrayList<ProximateLocation>();
            }

            // For example, a recorded count of 20 with 15 results marks all items loaded, while 20
            // with 20 does not. The initial -1 never exceeds a size, so a load recorded before any
            // onCreateLoader never marks all items loaded.
            fragment.setLocations(locations);

            // Whether the new list is shorter than the previous one.
            fragment.setAllItemsLoaded(mPreviousCount > locations.size());

            // Whether there are any locations at all.
            fragment.setHasItems(locations.size() > 0);
        }
    }

    public ProximateLocationsLoaderCallbacks(final AbstractLocationsBaseListFragment fragment) {
        super(fragment);
    }

    @Override
    public final Loader<List<ProximateLocation>> onCreateLoader(final int id, final Bundle args) {
        Bundle capturedArgs = DatabaseHelperUtils.nonNull(args);

        if (loaderId != id) {
            throw new AssertionError();
        }

        // Clearing the flag right after hiding the content means only the first loader created
        // after the flag is set hides the list.
        if (mPendingRefresh) {
            fragment.setContentShown(false);
            mPendingRefresh = false;
        }

        // If we have specific args, build them into the selection
        String[] selectionArgs;
        String selection;
        // A category arg adds a categories selection with its args; without one, both the
        // selection and its args start as null.
        if (capturedArgs.containsKey("category")) {
            final int category = capturedArgs.getInt("category");
            selection = CategorySelection.buildSelection("categories");
            selectionArgs = CategorySelection.buildSelectionArgs(category);
        } else {
            selectionArgs = null;
            selection = null;
        }

        // A search query adds a merchant_name LIKE clause with wildcards on both sides; for
        // example, pizza becomes %pizza%. The clause is appended to any category selection.
        final String query = capturedArgs.getString("search_query");
        if (null != query) {
            final String searchQuery = DatabaseHelperUtils.nonNull(
                    String.format(Locale.US, "%s LIKE ?", "merchant_name"));
            final String formatted = String.format(Locale.US, "%%%s%%", query);

            selection = ContentValuesUtils.appendSelection(selection, searchQuery);
            selectionArgs = ContentValuesUtils.appendSelectionArgs(selectionArgs, formatted);
        }

        // The count is captured before the load starts so onLoadFinished can compare the new size
        // with it; it is also passed to NearbyLocationLoader.
        mPreviousCount = fragment.getItemCount();

        final Location lastKnownLocation = capturedArgs.getParcelable("location");

        // Without a location in the args, the plain list loader is used and the previous count is
        // not passed on.
        if (null != lastKnownLocation) {
            return new NearbyLocationLoader(DatabaseHelperUtils.nonNull(fragment.getActivity()), selection,
                    selectionArgs, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), mPreviousCount);
        }
        return new ProximateLocationListLoader(DatabaseHelperUtils.nonNull(fragment.getActivity()), selection,
                selectionArgs);
    }

    @Override
    public final void onLoaderReset(final Loader<List<ProximateLocation>> loader) {
        // Reset only checks the loader id; no fragment state is cleared.
        if (loaderId != loader.getId()) {
            throw new AssertionError();
        }
    }
}
