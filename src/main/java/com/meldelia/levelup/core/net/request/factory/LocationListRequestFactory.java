package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestContextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the requests of the pages of an app's locations, nearest first
 * ({@code GET v15/apps/<app id>/locations?lat=...&lng=...}); the following pages come from the
 * URIs the responses give.
 */
public final class LocationListRequestFactory extends PagingRequestFactory {

    /**
     * Gives the device's location when none is passed.
     */
    @NonNull
    private final RequestContextHelper helper;

    /**
     * The app's id.
     */
    private final long appId;

    /**
     * The location to sort by, or {@code null} to ask {@link #helper}.
     */
    @Nullable
    private final Location location;

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     * @param helper gives the device's location when {@code location} is {@code null}.
     * @param appId the app's id.
     * @param location the location to sort by, or {@code null}.
     */
    public LocationListRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever,
            @NonNull final RequestContextHelper helper, final long appId,
            @Nullable final Location location) {
        super(context, accessTokenRetriever);
        this.helper = helper;
        this.appId = appId;
        // location is fixed here. When it is null, createRequest() asks helper on every call.
        this.location = location;
    }

    /**
     * @param config the config to build with.
     * @param appId the app's id.
     * @param location the location to sort by, or {@code null} for none.
     * @return the request of the first page of the app's locations.
     */
    @NonNull
    /* package */static AbstractRequest buildLocationsRequest(
            @NonNull final AbstractRequestFactory config,
            final long appId, @Nullable final Location location) {
        // The map starts empty, so only what putLocation adds is sent.
        final Map<String, String> params = new HashMap<String, String>();
        // Adds the location's query parameters to params.
        putLocation(location, params);
        // Built through config rather than this class. The request therefore uses the context and
        // retriever of whichever factory is passed in. Other location factories share this one
        // path.
        return config.newRequest(HttpMethod.GET, "apps/" + appId + "/locations", params, null);
    }

    @Override
    @NonNull
    public AbstractRequest createRequest() {
        // A location given to the constructor always wins. Otherwise helper gives the current
        // device location on each call.
        return buildLocationsRequest(this, appId,
                null != location ? location : helper.getLocation());
    }

    /**
     * @return the same request as {@link #createRequest()}.
     */
    @NonNull
    public AbstractRequest newLocationListRequest() {
        // Delegates to createRequest(), so changes to the first-page request belong there.
        return createRequest();
    }
}
