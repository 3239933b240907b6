/*
 * Stand-in for Google Play services Maps' CameraUpdate (not served here): a move of the camera to
 * a new centre, a new zoom, or both; made by CameraUpdateFactory and applied by
 * GoogleMap.moveCamera.
 */
package com.google.android.gms.maps;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move.
 */
public final class CameraUpdate {

    /**
     * The new centre, or null to keep the centre.
     */
    @Nullable
    /* package */ final LatLng target;

    /**
     * The new zoom level, or NaN to keep the zoom.
     */
    /* package */ final float zoom;

    /**
     * @param target the new centre, or null to keep the centre.
     * @param zoom the new zoom level, or NaN to keep the zoom.
     */
    /* package */ CameraUpdate(@Nullable final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
