package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.RequestContextHelper;

/**
 * Builds the request of the app's locations nearest a place (the pickup locations of order
 * ahead): {@code GET v15/apps/<app id>/locations?lat=...&lng=...}.
 */
public final class LocationListRequestBuilder extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public LocationListRequestBuilder(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param config the config whose context gives the app id.
     * @param location the place to sort by, or {@code null} for none.
     * @return the request.
     */
    @NonNull
    public AbstractRequest build(
            @NonNull final com.meldelia.levelup.core.net.request.config.RequestConfig config,
            @Nullable final Location location) {
        // The app id comes from a new RequestContextHelper on the config's context, not on this
        // factory's. A null location is passed on as is, with no fallback to the device's
        // location.
        return LocationListRequestFactory.buildLocationsRequest(this,
                new RequestContextHelper(config.context).getAppId(), location);
    }
}
