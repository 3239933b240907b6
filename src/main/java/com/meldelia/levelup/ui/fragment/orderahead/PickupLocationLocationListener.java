/*
 * Receives device location fixes for the pickup location picker and uses the first fix to start
 * loading pickup locations. The loader's context comes from the fragment's activity.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.location.Location;

import com.meldelia.levelup.ui.loader.callback.LocationLoaderCallbacks;

/* package */final class PickupLocationLocationListener extends LocationLoaderCallbacks {

    final AbstractPickupLocationPickerFragment fragment;

    private PickupLocationLocationListener(AbstractPickupLocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    // Package-visible constructor; the byte parameter is unused.
    PickupLocationLocationListener(AbstractPickupLocationPickerFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final Context getContext() {
        return fragment.getActivity();
    }

    @Override
    protected final void onLocationReceived(Location location) {
        // The null check makes this one-shot: once userLocation is set, later fixes are ignored
        // and requestLocations does not run again. That holds until userLocation is set back to
        // null.
        if (fragment.userLocation == null) {
            // Only store the first location received.
            fragment.userLocation = location;
            fragment.requestLocations();
        }
    }
}
