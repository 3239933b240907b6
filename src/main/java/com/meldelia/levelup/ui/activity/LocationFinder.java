package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.loader.callback.LocationLoaderCallbacks;

/**
 * Passes the first found {@link Location} to an {@link AbstractOnlineOrderingActivity}.
 */
final class LocationFinder extends LocationLoaderCallbacks {

    /**
     * The activity receiving the location.
     */
    final AbstractOnlineOrderingActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The activity receiving the location.
     */
    /* Package */LocationFinder(final AbstractOnlineOrderingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public final void onLocationFound(@NonNull final Location location) {
        // Only the first location is kept; later ones neither overwrite it nor re-trigger
        // onResourcesLoaded().
        if (activity.location == null) {
            activity.location = location;

            activity.onResourcesLoaded();
        }
    }
}
