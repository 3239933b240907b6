/*
 * Connects the support LoaderManager to a LocationRequestActivity. onCreateLoader builds a
 * LocationLiveData, and each finished load passes the Location to the nearby-locations fragment if
 * one is attached, stores it in lastLocation, then runs the activity's optional location-loaded
 * action. LocationRequestActivity creates a fresh instance in every onResumeFragments and restarts
 * the location loader with it.
 */
package com.meldelia.levelup.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.location.LocationLiveData;

/**
 * Manages a {@link LocationLiveData} for a {@link LocationRequestActivity}.
 */
final class LocationLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The activity receiving the locations.
     */
    final LocationRequestActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The activity receiving the locations.
     */
    /* Package */LocationLoaderCallbacks(final LocationRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(@NonNull final android.support.v4.content.Loader loader,
                               @NonNull final Object data) {
        final Location location = (Location) data;
        // The fragment is looked up by its class name as tag; when none is attached, only
        // lastLocation and the action are updated.
        final AbstractNearbyLocationsListFragment locationsListFragment =
                (AbstractNearbyLocationsListFragment)
                        activity.getSupportFragmentManager()
                                .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());

        if (null != locationsListFragment) {
            locationsListFragment.setLocation(location);
        }

        /*
         * Save the last location found, to be accessed by subsequent
         * requests to the server.
         */
        activity.lastLocation = location;

        // lastLocation is set before this, so the action can read the new value; the base activity
        // returns null, giving no action.
        final Runnable locationLoadedAction = activity.createLocationLoadedAction();
        if (null != locationLoadedAction) {
            locationLoadedAction.run();
        }
    }

    @NonNull
    @Override
    public final android.support.v4.content.Loader<Location> onCreateLoader(
            final int arg0, @Nullable final Bundle args) {
        // Built on the application context rather than on the activity itself.
        return new LocationLiveData(activity.getApplicationContext());
    }

    @Override
    public final void onLoaderReset(@NonNull final android.support.v4.content.Loader arg0) {
        // Pass
    }
}
