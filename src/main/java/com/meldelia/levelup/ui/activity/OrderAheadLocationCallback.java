package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.location.Location;

import com.meldelia.levelup.ui.loader.callback.LocationLoaderCallbacks;

/**
 * Location loader callbacks for {@link OrderAheadActivity}.
 */
final class OrderAheadLocationCallback extends LocationLoaderCallbacks {
    /**
     * Reference to the outer activity.
     */
    final OrderAheadActivity activity;

    private OrderAheadLocationCallback(final OrderAheadActivity context) {
        this.activity = context;
    }

    /**
     * The byte parameter is ignored; it only selects this constructor.
     */
    OrderAheadLocationCallback(final OrderAheadActivity context, final byte ignored) {
        this(context);
    }

    @Override
    protected final Context getContext() {
        // The application context is used so the location loader does not hold on to the activity.
        return this.activity.getApplicationContext();
    }

    @Override
    protected final void onLocationReceived(final Location loc) {
        // Don't update the location if we already have a menu.
        if (activity.mMenu == null) {
            // Once a menu is shown, later location fixes leave the chosen location unchanged.
            OrderAheadActivity.loadNearbyLocations(activity, loc);
        }
    }
}
