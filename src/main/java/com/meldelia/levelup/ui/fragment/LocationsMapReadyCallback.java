package com.meldelia.levelup.ui.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Callback that registers the fragment's listener and sets up the map.
 */
final class LocationsMapReadyCallback implements OnMapReadyCallback {
    /**
     * Instance of the fragment provided with the callback.
     */
    final AbstractLocationsMapFragment fragment;

    /**
     * Constructs a new markers map ready callback.
     *
     * @param outer The fragment.
     */
    LocationsMapReadyCallback(
            final AbstractLocationsMapFragment outer) {
        fragment = outer;
    }

    /**
     * The listener must be registered, or cleared, before setUpMap runs. Remote map failures are
     * wrapped in an unchecked exception.
     */
    @Override
    public final void onMapReady(
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final GoogleMap gMap) {
        final GoogleMap.OnInfoWindowClickListener listener = fragment.mapReadyListener;

        // Register the listener with the map, or clear it when there is none.
        // With a null listener, the map's listener is cleared instead of keeping an old one.
        gMap.setOnInfoWindowClickListener(listener);

        fragment.setUpMap(gMap);
    }
}
