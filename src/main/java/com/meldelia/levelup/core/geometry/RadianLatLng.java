package com.meldelia.levelup.core.geometry;

import android.support.annotation.NonNull;

/**
 * A point on the earth, kept in radians and in degrees.
 */
public final class RadianLatLng {

    /**
     * The bounds are in radians and inclusive, so both poles and both -pi and pi are accepted. A
     * longitude of pi and one of -pi name the same meridian but stay distinct values.
     */
    public static final double MIN_LATITUDE = -Math.PI / 2;
    public static final double MAX_LATITUDE = Math.PI / 2;
    public static final double MIN_LONGITUDE = -Math.PI;
    public static final double MAX_LONGITUDE = Math.PI;

    public final double radianLatitude;
    public final double radianLongitude;
    public final double latitudeDegrees;
    public final double longitudeDegrees;

    private RadianLatLng(final double radianLatitude, final double radianLongitude) {
        if (radianLatitude < MIN_LATITUDE || radianLatitude > MAX_LATITUDE
                || radianLongitude < MIN_LONGITUDE || radianLongitude > MAX_LONGITUDE) {
            throw new IllegalArgumentException("Coordinates out of range");
        }
        this.radianLatitude = radianLatitude;
        this.radianLongitude = radianLongitude;
        // Degrees are worked out once here, so reading them costs no conversion. For example, a
        // radian latitude of pi/4 gives about 45.
        latitudeDegrees = Math.toDegrees(radianLatitude);
        longitudeDegrees = Math.toDegrees(radianLongitude);
    }

    /**
     * @throws IllegalArgumentException if the latitude is outside -90..90 or the longitude outside
     * -180..180.
     */
    @NonNull
    public static RadianLatLng fromDegrees(final double latitude, final double longitude) {
        return new RadianLatLng(Math.toRadians(latitude), Math.toRadians(longitude));
    }

    /**
     * @throws IllegalArgumentException if the latitude is outside -pi/2..pi/2 or the longitude
     * outside -pi..pi.
     */
    @NonNull
    public static RadianLatLng fromRadians(final double latitude, final double longitude) {
        return new RadianLatLng(latitude, longitude);
    }
}
