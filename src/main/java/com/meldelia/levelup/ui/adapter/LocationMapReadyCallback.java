/*
 * Receives the GoogleMap once the holder's MapView finishes loading, stores it on the holder and
 * draws the order's location right away.
 */
package com.meldelia.levelup.ui.adapter;

import android.os.RemoteException;
import android.support.annotation.NonNull;

final class LocationMapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback {
    @NonNull
    final LocationViewHolder holder;

    @NonNull
    final OrderAheadAdapter owner;

    LocationMapReadyCallback(final @NonNull LocationViewHolder holder, @NonNull final OrderAheadAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onMapReady(final com.google.android.gms.maps.GoogleMap googleMap) {
        final com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();

        // Turns off a map UI setting through the settings delegate.
        uiSettings.setMapToolbarEnabled(false);
        // The map must be stored before the call, because showLocationOnMap does nothing while the
        // holder's map is still null.
        this.holder.googleMap = googleMap;
        this.holder.showLocationOnMap();
    }
}
