package com.meldelia.levelup.core.util;

/**
 * Units that distances are shown in.
 */
public enum DistanceUnit {

    /**
     * The statute mile, 1609.344 meters.
     */
    MILE(1609.344F);

    /**
     * Meters in one unit.
     */
    private final float meters;

    /**
     * @param meters meters in one unit.
     */
    DistanceUnit(final float meters) {
        // Kept as a float, so conversions have float precision; 1609.344 is the exact statute
        // mile.
        this.meters = meters;
    }

    /**
     * @return meters in one unit.
     */
    public float getMeters() {
        return meters;
    }
}
