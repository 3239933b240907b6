/*
 * Stand-in for Google Play services Maps' BitmapDescriptorFactory (not served here): the two
 * factories the app calls. As in the real library, it can be used only once the maps are
 * initialised (MapsInitializer.initialize, or a MapView or SupportMapFragment created).
 */
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.MapsInitializer;

/**
 * Makes {@link BitmapDescriptor}s for marker images.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * @return the descriptor of the default marker pin.
     * @throws NullPointerException if the maps are not initialised yet, as the real one throws.
     */
    @NonNull
    public static BitmapDescriptor defaultMarker() {
        checkInitialized();
        return new BitmapDescriptor(0);
    }

    /**
     * @param resourceId a drawable resource id.
     * @return the descriptor of the image in that drawable.
     * @throws NullPointerException if the maps are not initialised yet, as the real one throws.
     */
    @NonNull
    public static BitmapDescriptor fromResource(final int resourceId) {
        checkInitialized();
        return new BitmapDescriptor(resourceId);
    }

    /**
     * Fails the way the real factory does before the maps are initialised.
     */
    private static void checkInitialized() {
        if (!MapsInitializer.isInitialized()) {
            throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        }
    }
}
