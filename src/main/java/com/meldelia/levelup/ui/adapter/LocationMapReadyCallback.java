package com.meldelia.levelup.ui.adapter;

import android.os.RemoteException;
import android.support.annotation.NonNull;

/**
 * Receives the map once it is ready, configures it, and then draws the pending location.
 */
final class LocationMapReadyCallback implements com.google.android.gms.maps.p {
    @NonNull
    final LocationViewHolder holder;

    @NonNull
    final OrderAheadAdapter owner;

    LocationMapReadyCallback(final @NonNull LocationViewHolder holder, @NonNull final OrderAheadAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void a(final com.google.android.gms.maps.c googleMap) {
        // A RemoteException from the delegate is rethrown as an unchecked exception.
        final com.google.android.gms.maps.y uiSettings = googleMap.a();

        // Turns off a map UI setting through the settings delegate.
        try {
            uiSettings.a.j(false);
        } catch (final RemoteException e) {
            throw new com.google.android.gms.maps.model.e(e);
        }
        // Stored before the draw, because showLocationOnMap returns early while googleMap is null.
        this.holder.googleMap = googleMap;
        this.holder.showLocationOnMap();
    }
}
