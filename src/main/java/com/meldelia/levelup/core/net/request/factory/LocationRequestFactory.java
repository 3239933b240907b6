package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestContextHelper;

/**
 * Builds the location requests: one location ({@code GET v15/locations/<id>}) and the app's
 * locations nearest the device ({@code GET v15/apps/<app id>/locations?lat=...&lng=...}).
 */
public final class LocationRequestFactory extends AbstractRequestFactory {

    /**
     * Gives the device's location, or {@code null} when built without one.
     */
    @Nullable
    private final RequestContextHelper helper;

    /**
     * The app's id, or 0 to read it from the resources.
     */
    private final long appId;

    /**
     * The location to sort by, or {@code null} to ask {@link #helper}.
     */
    @Nullable
    private final Location location;

    /**
     * A factory of public location requests (sent without an access token).
     *
     * @param context any context.
     */
    public LocationRequestFactory(@NonNull final Context context) {
        // With appId 0 and no helper or location, newLocationsRequest reads both from a
        // RequestContextHelper on this context.
        this(context, null, null, 0, null);
    }

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public LocationRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Same as the first constructor, with a retriever: appId is 0, and helper and location are
        // null.
        this(context, accessTokenRetriever, null, 0, null);
    }

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     * @param helper gives the device's location when {@code location} is {@code null}.
     * @param appId the app's id, or 0 to read it from the resources.
     * @param location the location to sort by, or {@code null}.
     */
    public LocationRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever,
            @Nullable final RequestContextHelper helper, final long appId,
            @Nullable final Location location) {
        super(context, accessTokenRetriever);
        this.helper = helper;
        this.appId = appId;
        this.location = location;
    }

    /**
     * @param locationId the location's id.
     * @return the request of the location.
     */
    @NonNull
    public AbstractRequest buildLocationRequest(final long locationId) {
        // The id is written as a decimal number, so 12 gives locations/12.
        return newRequest(HttpMethod.GET, "locations/" + locationId, null, null);
    }

    /**
     * @param locationId the location's id.
     * @return the same request as {@link #buildLocationRequest(long)}.
     */
    @NonNull
    public AbstractRequest buildGetLocationRequest(final long locationId) {
        // Same request as buildLocationRequest, so the path lives there only.
        return buildLocationRequest(locationId);
    }

    /**
     * @param params the app whose locations are listed.
     * @param deviceLocation the device's location to sort by, or {@code null}.
     * @return the request of the app's locations, nearest the device's location first.
     */
    @NonNull
    public AbstractRequest buildNearbyLocationsRequest(
            @NonNull final com.meldelia.levelup.ui.util.LocationSearchParams params,
            @Nullable final Location deviceLocation) {
        // Uses params.appId and ignores this factory's appId, helper and location. A null
        // deviceLocation is passed on without a fallback.
        return LocationListRequestFactory.buildLocationsRequest(this, params.appId,
                deviceLocation);
    }

    /**
     * @return the request of the app's locations, nearest first.
     */
    @NonNull
    public AbstractRequest newLocationsRequest() {
        // When no helper was given, a new one is made from this factory's context on every call.
        final RequestContextHelper contextHelper =
                null != helper ? helper : new RequestContextHelper(context);
        // 0 means "read the app id", so an app id of 0 cannot be requested explicitly. A fixed
        // location wins over the device's location.
        return LocationListRequestFactory.buildLocationsRequest(this,
                0 != appId ? appId : contextHelper.getAppId(),
                null != location ? location : contextHelper.getLocation());
    }
}
