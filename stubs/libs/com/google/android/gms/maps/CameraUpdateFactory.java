/*
 * Stand-in for Google Play services Maps' CameraUpdateFactory (not served here): the three camera
 * moves the app makes.
 */
package com.google.android.gms.maps;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

/**
 * Makes {@link CameraUpdate}s.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * @param latLng the new centre.
     * @return a move of the centre to the point, keeping the zoom.
     */
    @NonNull
    public static CameraUpdate newLatLng(@NonNull final LatLng latLng) {
        // This works before any map is initialised, unlike Play services, which throws until the
        // maps are initialised.
        return new CameraUpdate(checkTarget(latLng), Float.NaN);
    }

    /**
     * @param latLng the new centre.
     * @param zoom the new zoom level.
     * @return a move of the centre to the point at that zoom.
     */
    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull final LatLng latLng, final float zoom) {
        return new CameraUpdate(checkTarget(latLng), zoom);
    }

    /**
     * @param zoom the new zoom level.
     * @return a change of the zoom, keeping the centre.
     */
    @NonNull
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(null, zoom);
    }

    /**
     * @param latLng a camera target.
     * @return the target.
     * @throws NullPointerException if it is null.
     */
    @NonNull
    private static LatLng checkTarget(@NonNull final LatLng latLng) {
        if (null == latLng) {
            throw new NullPointerException("latLng must not be null");
        }
        return latLng;
    }
}
