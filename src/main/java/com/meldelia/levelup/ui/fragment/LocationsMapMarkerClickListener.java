package com.meldelia.levelup.ui.fragment;

import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.ui.model.ProximateLocation;

/**
 * Listener used to trigger marker selection.
 */
final class LocationsMapMarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
    /**
     * Instance of the fragment to which the listener is attached.
     */
    final AbstractLocationsMapFragment fragment;

    /**
     * Constructs a new marker click listener for the given fragment and
     * argument.
     *
     * @param outer Instance of the fragment to which the listener is attached.
     */
    LocationsMapMarkerClickListener(
            final AbstractLocationsMapFragment outer) {
        fragment = outer;
    }

    /**
     * Markers with no bound location, such as ones removed elsewhere, are ignored.
     */
    @Override
    public final void onInfoWindowClick(
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final Marker marker) {
        final ProximateLocation location = fragment.markerLocations.get(marker);

        if (location != null) {
            fragment.onLocationSelected(location);
        }
    }
}
