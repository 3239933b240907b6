/*
 * Stand-in for Google Play services Maps' OnMapReadyCallback (not served here).
 */
package com.google.android.gms.maps;

import android.support.annotation.NonNull;

/**
 * Called with the map once it is ready, on the main thread.
 */
public interface OnMapReadyCallback {

    /**
     * @param googleMap the ready map.
     */
    void onMapReady(@NonNull GoogleMap googleMap);
}
