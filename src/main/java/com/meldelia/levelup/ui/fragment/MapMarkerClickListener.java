/*
 * Marker click listener that opens the location through the same path as a map click. It returns
 * true to tell Google Maps the event is consumed, so the default marker behavior does not run.
 */
package com.meldelia.levelup.ui.fragment;

final class MapMarkerClickListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
    final MapReadyCallback listener;

    MapMarkerClickListener(MapReadyCallback mapReadyCallback) {
        this.listener = mapReadyCallback;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
    public final boolean onMarkerClick(final com.google.android.gms.maps.model.Marker marker) {
        LocationFullDetailsFragment.openLocationInMaps(this.listener.fragment, this.listener.location);
        return true;
    }
}
