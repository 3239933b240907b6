package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The {@link RequestContextHelper} of the paged list of all the app's locations: it orders them
 * by distance from the device's location when one is known.
 */
public final class ContextualRequestHelper extends RequestContextHelper {

    /**
     * @param context any context.
     */
    public ContextualRequestHelper(@NonNull final Context context) {
        // The helper keeps only the application context, so holding one does not keep an activity
        // alive.
        super(context);
    }
}
