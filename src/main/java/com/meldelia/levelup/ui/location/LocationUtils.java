/*
 * Holds a static provider override and a rule for ranking two location fixes; LocationLiveData
 * uses the override instead of the system LocationManager whenever it is non-null.
 */
package com.meldelia.levelup.ui.location;

import android.location.Location;

public final class LocationUtils {

    /**
     * When set, used instead of the system's {@link android.location.LocationManager}.
     */
    static volatile LocationProvider provider;

    /**
     * Returns true when location should replace currentBestLocation, and always when there is no
     * current one. Fixes more than two minutes apart are ranked by age alone; closer ones are
     * ranked by accuracy, newness and provider.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean result = true;
        if (null != currentBestLocation) {
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // Example: a timeDelta of 150000 ms exceeds 120000, so the newer fix wins whatever its
            // accuracy; a timeDelta of -150000 makes it lose.
            boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000; //two minutes
            boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000; //two minutes
            boolean isNewer = timeDelta > 0;
            if (isSignificantlyNewer) {
                result = true;
            } else if (isSignificantlyOlder) {
                result = false;
            } else {
                // getAccuracy is an error radius, so a positive delta means location is less
                // accurate; the int cast truncates, so a difference under one metre counts as
                // equal.
                int accuracyDelta = (int) (location.getAccuracy()
                        - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                String provider1Name = location.getProvider();
                String provider2Name = currentBestLocation.getProvider();

                //noinspection StringEquality
                @SuppressWarnings("ObjectEquality")
                boolean isFromSameProvider = provider1Name == null
                        ? provider2Name == null
                        : provider1Name.equals(provider2Name);

                // Example: a fix 30000 ms newer but 150 m less accurate fails the first two tests;
                // it still wins if both fixes share a provider, since 150 is not over 200, and
                // loses if they do not.
                if (isMoreAccurate || (isNewer && !isLessAccurate) || (isNewer &&
                        !isSignificantlyLessAccurate
                                && isFromSameProvider)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }
}
