package com.meldelia.levelup.ui.fragment;

/**
 * Opens the location in an external maps app whenever the camera becomes idle.
 */
final class MapCameraIdleListener implements com.google.android.gms.maps.i {
    final MapReadyCallback listener;

    MapCameraIdleListener(MapReadyCallback mapReadyCallback) {
        this.listener = mapReadyCallback;
    }

    @Override // com.google.android.gms.maps.i
    public final void a() {
        this.listener.fragment.openLocationInMaps(this.listener.location);
    }
}
