/*
 * Map click listener that passes the fragment and location held by its MapReadyCallback to
 * LocationFullDetailsFragment.openLocationInMaps; the tapped point is not used.
 */
package com.meldelia.levelup.ui.fragment;

final class MapCameraIdleListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    final MapReadyCallback listener;

    MapCameraIdleListener(MapReadyCallback mapReadyCallback) {
        this.listener = mapReadyCallback;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
    public final void onMapClick(final com.google.android.gms.maps.model.LatLng latLng) {
        LocationFullDetailsFragment.openLocationInMaps(this.listener.fragment, this.listener.location);
    }
}
