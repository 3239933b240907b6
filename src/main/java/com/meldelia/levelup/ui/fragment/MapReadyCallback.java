package com.meldelia.levelup.ui.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.Location;

/**
 * Sets up the details map for a single location: a marker, a fixed zoom, and handlers that open
 * the location externally.
 */
final class MapReadyCallback implements com.google.android.gms.maps.p {
    final LocationFullDetailsFragment fragment;
    final Location location;

    MapReadyCallback(LocationFullDetailsFragment locationFullDetailsFragment, Location location2) {
        this.fragment = locationFullDetailsFragment;
        this.location = location2;
    }

    @Override // com.google.android.gms.maps.p
    public final void a(com.google.android.gms.maps.c map) {
        map.a().b();
        map.a().a();
        LatLng latLng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
        // A single marker is placed at the location.
        map.a(new MarkerOptions().a(latLng));
        map.a(com.google.android.gms.maps.b.a(latLng));
        // Centers the map first, then applies zoom level 15.
        map.a(com.google.android.gms.maps.b.a(15.0f));
        // Both listeners open the same location in an external maps app.
        map.a(new MapCameraIdleListener(this));
        map.a(new MapMarkerClickListener(this));
    }
}
