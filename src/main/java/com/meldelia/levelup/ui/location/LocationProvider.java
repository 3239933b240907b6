package com.meldelia.levelup.ui.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * A {@link LocationProvider} locates the user.
 */
public interface LocationProvider {

    /**
     * Get the last known location to the system. This returns the last cached update for the given
     * provider.
     */
    Location getLastKnownLocation(final String provider);

    /**
     * Checks whether the specified location provider is enabled.
     */
    boolean isProviderEnabled(final String provider);

    /**
     * A fresher option than {@link #getLastKnownLocation(String)}. Will request the provider to
     * determine the current location at some frequency. When a new location is available, the
     * specified listener will be notified.
     */
    void requestLocationUpdates(final String provider, final long minTime,
            final LocationListener listener);

    /**
     * Stops the location updates sent to the given listener.
     */
    void removeUpdates(final LocationListener listener);
}
