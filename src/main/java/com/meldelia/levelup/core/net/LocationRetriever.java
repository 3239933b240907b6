package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The {@link RequestContextHelper} of requests that only need the device's location (locations
 * near the user).
 */
public final class LocationRetriever extends RequestContextHelper {

    /**
     * @param context any context.
     */
    public LocationRetriever(@NonNull final Context context) {
        // The helper keeps only the application context.
        super(context);
    }
}
