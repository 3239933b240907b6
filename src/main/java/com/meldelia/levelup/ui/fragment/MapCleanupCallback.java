/*
 * Map-ready callback that removes the map click and marker click listeners, undoing the handlers
 * MapReadyCallback installs so taps on the map no longer trigger anything.
 */
package com.meldelia.levelup.ui.fragment;

final class MapCleanupCallback implements com.google.android.gms.maps.OnMapReadyCallback {
    final LocationFullDetailsFragment fragment;

    MapCleanupCallback(LocationFullDetailsFragment locationFullDetailsFragment) {
        this.fragment = locationFullDetailsFragment;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        map.setOnMapClickListener(null);
        map.setOnMarkerClickListener(null);
    }
}
