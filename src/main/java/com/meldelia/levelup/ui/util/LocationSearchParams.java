package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * What a search for nearby locations asks for besides the place to search around: the app whose
 * locations are searched.
 */
public final class LocationSearchParams {

    /**
     * The app's LevelUp app id.
     */
    public final long appId;

    /**
     * @param appId the app's LevelUp app id.
     */
    public LocationSearchParams(final long appId) {
        // The field is public and final, so the parameters can't change once made.
        this.appId = appId;
    }

    /**
     * @param context any context of the app.
     * @return the parameters of a search for the app's locations.
     */
    @NonNull
    public static LocationSearchParams from(@NonNull final Context context) {
        // Each call reads the app id anew through AppIdHelper.
        return new LocationSearchParams(AppIdHelper.getAppId(context));
    }
}
