/*
 * Sets up the location details map once Google Maps is ready. It turns off all gestures and zoom
 * controls, adds a marker at the location, and moves the camera there at zoom 15. It then installs
 * map and marker click listeners that both call openLocationInMaps, reading this object's fragment
 * and location fields.
 */
package com.meldelia.levelup.ui.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.Location;

final class MapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback {
    final LocationFullDetailsFragment fragment;
    final Location location;

    MapReadyCallback(LocationFullDetailsFragment locationFullDetailsFragment, Location location2) {
        this.fragment = locationFullDetailsFragment;
        this.location = location2;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        LatLng latLng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
        map.addMarker(new MarkerOptions().position(latLng));
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15.0f));
        map.setOnMapClickListener(new MapCameraIdleListener(this));
        map.setOnMarkerClickListener(new MapMarkerClickListener(this));
    }
}
