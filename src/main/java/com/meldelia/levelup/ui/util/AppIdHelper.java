package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.RequestContextHelper;

/**
 * Gives the app's LevelUp app id, which the requests for the app's locations and constants name.
 */
public final class AppIdHelper {

    /**
     * @param context any context of the app.
     * @return the app id (the {@code levelup_app_id} integer resource).
     */
    public static long getAppId(@NonNull final Context context) {
        // Nothing is kept between calls. Each call asks a new RequestContextHelper.
        return new RequestContextHelper(context).getAppId();
    }

    private AppIdHelper() {
        throw new UnsupportedOperationException();
    }
}
