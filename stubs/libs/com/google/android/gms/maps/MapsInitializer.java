/*
 * Stand-in for Google Play services Maps' MapsInitializer (not served here): marks the maps as
 * initialised, so that BitmapDescriptorFactory may be used, as the real one does.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Initialises the maps classes before a map exists.
 */
public final class MapsInitializer {

    /**
     * Whether the maps classes are initialised.
     */
    private static volatile boolean initialized;

    private MapsInitializer() {
    }

    /**
     * Initialises the maps classes, which the stand-in Play services can always do.
     *
     * @param context any context of the app.
     * @return {@link ConnectionResult#SUCCESS} when the maps are ready, else the Play services
     *         status.
     */
    public static synchronized int initialize(@NonNull final Context context) {
        if (null == context) {
            throw new NullPointerException("Context is null");
        }
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (ConnectionResult.SUCCESS == status) {
            initialized = true;
        }
        return status;
    }

    /**
     * The stand-in's hook for BitmapDescriptorFactory, which needs initialised maps.
     *
     * @return whether {@link #initialize(Context)} succeeded or a map was created.
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
