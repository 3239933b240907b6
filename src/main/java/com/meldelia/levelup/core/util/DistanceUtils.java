package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Converts distances and groups them for list sections.
 */
public final class DistanceUtils {

    /**
     * Upper bounds of the sections that distances are grouped in, in ascending order. Distances
     * past the last one are grouped by powers of ten.
     */
    private static final float[] BUCKETS = { 0.5F, 1.0F, 2.0F, 5.0F, 10.0F, 25.0F, 50.0F, 100.0F,
            250.0F, 500.0F };

    /**
     * @param meters a distance in meters, as {@link android.location.Location#distanceTo}
     * gives.
     * @param unit the unit to convert to.
     * @return the distance in {@code unit}.
     */
    public static float convert(final float meters, @NonNull final DistanceUnit unit) {
        // Divides by the unit's meters, e.g. 804.672 meters gives 0.5 miles.
        return meters / unit.getMeters();
    }

    /**
     * Groups a distance for a section header "within ...": the result is the smallest bound that
     * is not less than {@code distance}, e.g. 0.3 gives 0.5, 3 gives 5, 130 gives 250
     * and 700 gives 1000.
     *
     * @param distance a positive distance.
     * @return the upper bound of its group, in the same unit.
     */
    public static float getDistanceBucket(final float distance) {
        // Relies on BUCKETS being ascending, so the first bound not less than the distance is the
        // smallest such bound.
        for (final float bucket : BUCKETS) {
            if (distance <= bucket) {
                return bucket;
            }
        }
        // Past 500 this gives the next power of ten, e.g. 700 gives 10^3 = 1000, and exactly 1000
        // stays 1000.
        return (float) Math.pow(10.0, Math.ceil(Math.log10(distance)));
    }

    private DistanceUtils() {
        throw new UnsupportedOperationException();
    }
}
