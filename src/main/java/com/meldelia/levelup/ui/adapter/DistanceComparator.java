package com.meldelia.levelup.ui.adapter;

import android.widget.ListAdapter;

import com.meldelia.levelup.core.util.DistanceUnit;
import com.meldelia.levelup.core.util.DistanceUtils;
import com.meldelia.levelup.ui.model.ProximateLocation;

/**
 * Compares the distances, in miles, of consecutive {@link ProximateLocation ProximateLocations}
 * and adds a section header where they differ.
 */
final class DistanceComparator implements ItemComparator<Float, ListAdapter> {

    /**
     * Maps a distance in miles to its section value. A distance of zero is treated as 0.0001
     * miles.
     * 
     * @param distance The distance in miles.
     * @return The section value.
     */
    private static float toMiles(float distance) {
        // Zero is nudged to a tiny positive distance before bucketing.
        if (0.0f == distance) {
            distance = DistanceUtils.getDistanceBucket(0.0001f);
        } else {
            distance = DistanceUtils.getDistanceBucket(distance);
        }
        return distance;
    }

    @Override
    public void update(final ItemUpdater<Float, ListAdapter> updater, final Object currentItem,
            final Object previousItem, final int position) {
        final ProximateLocation l2 = (ProximateLocation) currentItem;
        final ProximateLocation l1 = (ProximateLocation) previousItem;

        // -1 never matches a real bucket, so the first item always gets a header.
        float d1 = -1.0f;

        if (previousItem != null && l1 != null) {
            d1 = toMiles(DistanceUtils.convert(l1.distance, DistanceUnit.MILE));
        }
        final float d2 = toMiles(DistanceUtils.convert(l2.distance, DistanceUnit.MILE));

        // A header is added only where the bucket changes, so the items must already be sorted by
        // distance.
        if (d1 != d2) {
            updater.addHeader(d2, position);
        }
    }
}
