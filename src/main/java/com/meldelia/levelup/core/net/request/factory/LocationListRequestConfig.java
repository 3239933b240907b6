package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.ContextualRequestHelper;

/**
 * The config the list of all the app's locations pages with: the first page is the app's
 * locations nearest the device ({@code GET v15/apps/<app id>/locations?lat=...&lng=...}), the
 * following ones come from the URIs the responses give.
 */
public final class LocationListRequestConfig extends BaseRequestConfig {

    /**
     * Gives the app id and the device's location.
     */
    @NonNull
    private final ContextualRequestHelper helper;

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     * @param helper gives the app id and the device's location.
     */
    public LocationListRequestConfig(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever,
            @NonNull final ContextualRequestHelper helper) {
        super(context, accessTokenRetriever);
        // helper is asked for the app id and the location at each createRequest() call.
        this.helper = helper;
    }

    @Override
    @NonNull
    public AbstractRequest createRequest() {
        // Reads the app id and location afresh each time, so a rebuilt list uses the device's
        // current location. The request is built through this config.
        return LocationListRequestFactory.buildLocationsRequest(this, helper.getAppId(),
                helper.getLocation());
    }
}
