/*
 * Stand-in for Google Play services Maps' LatLng (play-services-maps is not served here for the
 * support library): an immutable point in degrees, clamped and wrapped as the real one does.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;

/**
 * A point on the earth: latitude in [-90, 90], longitude in [-180, 180).
 */
public final class LatLng {

    /**
     * Latitude in degrees, between -90 and 90 inclusive.
     */
    public final double latitude;

    /**
     * Longitude in degrees, between -180 inclusive and 180 exclusive.
     */
    public final double longitude;

    /**
     * Makes a point; the latitude is clamped to [-90, 90] and the longitude wrapped to
     * [-180, 180).
     *
     * @param latitude the latitude in degrees.
     * @param longitude the longitude in degrees.
     */
    public LatLng(final double latitude, final double longitude) {
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LatLng)) {
            return false;
        }
        final LatLng that = (LatLng) other;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(that.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(that.longitude);
    }

    @Override
    public int hashCode() {
        final long lat = Double.doubleToLongBits(latitude);
        final long lng = Double.doubleToLongBits(longitude);
        return 31 * (31 + (int) (lat ^ (lat >>> 32))) + (int) (lng ^ (lng >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
