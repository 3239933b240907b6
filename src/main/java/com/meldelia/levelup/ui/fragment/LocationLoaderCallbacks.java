/*
 * Loader callbacks that load one location by id for the full details screen and hand it to the
 * fragment for display. The id comes from a Location parcelable stored under the fragment's
 * location key in the loader arguments. The result is shown only if the activity is not finishing
 * and a location was found.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.LocationLoader;

final class LocationLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<Location> {
    final LocationFullDetailsFragment fragment;

    private LocationLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment) {
        this.fragment = locationFullDetailsFragment;
    }

    LocationLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment, byte ignored) {
        this(locationFullDetailsFragment);
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(android.support.v4.content.Loader<Location> loader, Location result) {
        Location location = result;
        if (!this.fragment.getActivity().isFinishing()) {
            if (location != null) {
                LocationFullDetailsFragment.showLocation(this.fragment, location);
            }
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(android.support.v4.content.Loader<Location> loader) {
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final android.support.v4.content.Loader<Location> onCreateLoader(int id, Bundle bundle) {
        // If the bundle holds no Location under that key, getParcelable returns null and the getId
        // call throws before any load starts.
        return new LocationLoader(DatabaseHelperUtils.checkNotNull(this.fragment.getActivity()), ((Location) DatabaseHelperUtils.checkNotNull(bundle).getParcelable(LocationFullDetailsFragment.LOCATION_KEY)).getId());
    }
}
