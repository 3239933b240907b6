package com.meldelia.levelup.ui.loader;

import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.Comparator;

/**
 * A {@link Comparator} that orders {@link ProximateLocation}s by ascending distance.
 */
public final class ProximityComparator implements Comparator<ProximateLocation> {

    protected ProximityComparator() {
    }

    @Override
    public int compare(final ProximateLocation lhs, final ProximateLocation rhs) {
        // Double.compare gives a consistent order even for NaN or negative zero, unlike
        // subtracting the two values.
        return Double.compare(lhs.distance, rhs.distance);
    }

}
