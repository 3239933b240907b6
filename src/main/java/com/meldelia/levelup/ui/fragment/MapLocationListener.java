/*
 * Follows the device's position on the locations map. The first fix moves the camera there at zoom
 * 15. Every fix is compared with the coordinates stored on the fragment, and a new position
 * triggers a new locations request. The centered flag belongs to this listener, so a newly created
 * listener centers the map again.
 */
package com.meldelia.levelup.ui.fragment;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

final class MapLocationListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener {
    private boolean centered;
    final LevelUpLocationsMapFragment fragment;
    final com.google.android.gms.maps.GoogleMap map;

    MapLocationListener(LevelUpLocationsMapFragment levelUpLocationsMapFragment, com.google.android.gms.maps.GoogleMap map) {
        this.fragment = levelUpLocationsMapFragment;
        this.map = map;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener
    public final void onMyLocationChange(Location location) {
        // Centers the map on the first location fix only.
        if (!this.centered) {
            this.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0F));
            this.centered = true;
        }
        AbstractLocationsMapFragment abstractLocationsMapFragment = this.fragment;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The stored coordinates are updated before requestLocations is called, so the new values
        // are already on the fragment when the request starts.
        if ((abstractLocationsMapFragment.latitude == null || abstractLocationsMapFragment.latitude.doubleValue() != latitude) && (abstractLocationsMapFragment.longitude == null || abstractLocationsMapFragment.longitude.doubleValue() != longitude)) {
            abstractLocationsMapFragment.latitude = latitude;
            abstractLocationsMapFragment.longitude = longitude;
            abstractLocationsMapFragment.requestLocations();
        }
    }
}
