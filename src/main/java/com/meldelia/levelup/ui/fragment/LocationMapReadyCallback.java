package com.meldelia.levelup.ui.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Callback for the map.
 */
final class LocationMapReadyCallback implements OnMapReadyCallback {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLocationDetailsFragment fragment;

    /**
     * The location to display.
     */
    final LatLng latLng;

    /**
     * @param outer the containing fragment
     * @param latLngInput the location to display
     */
    LocationMapReadyCallback(
            final AbstractLocationDetailsFragment outer,
            final LatLng latLngInput) {
        fragment = outer;
        latLng = latLngInput;
    }

    @Override
    public final void onMapReady(
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final GoogleMap gMap) {
        // Adjusts map settings through the map's settings object before the marker is placed.
        gMap.getUiSettings().setAllGesturesEnabled(false);
        gMap.getUiSettings().setZoomControlsEnabled(false);

        // Mark the location and center the camera on it.
        gMap.addMarker(new MarkerOptions().position(latLng));
        gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zoom level 15 is applied after centring, so the camera ends up on the location at that
        // zoom.
        gMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
    }
}
