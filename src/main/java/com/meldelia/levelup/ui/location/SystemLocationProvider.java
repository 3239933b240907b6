/*
 * Implements LocationProvider by passing each call straight to the wrapped LocationManager;
 * LocationLiveData builds one of these when LocationUtils holds no override and the system
 * location service is available.
 */
package com.meldelia.levelup.ui.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * An implementation of {@link LocationProvider} that uses the given {@link LocationManager}.
 */
public final class SystemLocationProvider implements LocationProvider {

    private final Context context;

    private final LocationManager locationManager;

    public SystemLocationProvider(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    @Override
    public Location getLastKnownLocation(String provider) {
        // Can return null when the provider has no cached fix; LocationLiveData then falls back to
        // the passive provider's last location.
        return locationManager.getLastKnownLocation(provider);
    }

    @Override
    public boolean isProviderEnabled(String provider) {
        return locationManager.isProviderEnabled(provider);
    }

    @Override
    public void removeUpdates(LocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    @Override
    public void requestLocationUpdates(String provider, long minTime,
            LocationListener listener) {
        // A minimum distance of 0 means updates are limited only by minTime and not by how far the
        // device has moved.
        locationManager.requestLocationUpdates(provider, minTime, 0.0f, listener);
    }
}
