/*
 * Stand-in for Google Play services base's GoogleApiAvailability (not served here for the support
 * library; the served 18.5.0 lacks getOpenSourceSoftwareLicenseInfo). The stand-in Play services
 * are part of the app, so they are always available, and their licence text says what they are.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Tells whether Google Play services can be used, and gives their licence text.
 */
public class GoogleApiAvailability {

    /**
     * Licence text of the stand-in, shown on the attributions screen.
     */
    private static final String LICENSE_INFO =
            "Google Play services stand-in\n\n"
                    + "This build runs on a small stand-in for Google Play services (maps, base,\n"
                    + "GCM and Instance ID) that is part of the app itself. It contains no Google\n"
                    + "code and no third-party open-source software, so it carries no licences\n"
                    + "of its own beyond the app's.";

    /**
     * The one instance.
     */
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    /**
     * Use {@link #getInstance()}.
     */
    /* package */ GoogleApiAvailability() {
    }

    /**
     * @return the one instance.
     */
    @NonNull
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * @param context any context of the app.
     * @return {@link ConnectionResult#SUCCESS}: the stand-in services ship with the app.
     */
    public int isGooglePlayServicesAvailable(@NonNull final Context context) {
        if (null == context) {
            throw new NullPointerException("context must not be null");
        }
        // Always SUCCESS, unlike Google's, which checks the installed Play services.
        return ConnectionResult.SUCCESS;
    }

    /**
     * @param context any context of the app.
     * @return the licence text of the Play services in use, or null if there are none.
     */
    @Nullable
    public String getOpenSourceSoftwareLicenseInfo(@NonNull final Context context) {
        // Gives this stub's own text, not Google's licences.
        return ConnectionResult.SUCCESS == isGooglePlayServicesAvailable(context)
                ? LICENSE_INFO : null;
    }
}
