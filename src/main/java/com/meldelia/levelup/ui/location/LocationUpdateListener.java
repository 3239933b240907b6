/*
 * Feeds platform location events into a LocationLiveData owner by writing its shared location
 * field and calling its onContentChanged. A new fix replaces the stored one only when
 * LocationUtils.isBetterLocation ranks it higher. A disabled provider, or a status of 0, clears
 * the stored location, but only while the owner is started.
 */
package com.meldelia.levelup.ui.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    final LocationLiveData owner;

    LocationUpdateListener(final LocationLiveData owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // A null stored location makes isBetterLocation return true, so the first fix is always
        // taken.
        if (LocationUtils.isBetterLocation(location, owner.location.get())) {
            owner.location.set(location);
            owner.onContentChanged();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (owner.isStarted()) {
            owner.location.set(null);
            owner.onContentChanged();
        }
    }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (owner.isStarted() && 0 == status) {
            owner.location.set(null);
            owner.onContentChanged();
        }
    }
}
