package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestBody;

import java.util.Map;

/**
 * The base of the factories that build the requests of one part of the API.
 */
public abstract class AbstractRequestFactory extends RequestConfig {

    /**
     * The API version most requests use.
     */
    @NonNull
    public static final String API_VERSION = "v15";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    protected AbstractRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // A null retriever is accepted. Subclasses that need a token check it first.
        super(context, accessTokenRetriever);
    }

    /**
     * @param method the HTTP method.
     * @param endpoint the path below {@link #API_VERSION}.
     * @param queryParams query parameters, or {@code null}.
     * @param body the body, or {@code null}.
     * @return a request sent with this factory's retriever.
     */
    @NonNull
    /* package */final AbstractRequest newRequest(@NonNull final HttpMethod method,
            @NonNull final String endpoint, @Nullable final Map<String, String> queryParams,
            @Nullable final RequestBody body) {
        // Every request built here uses v15 and this factory's retriever. Requests that need
        // another version or no token build their LevelUpRequest directly.
        return new LevelUpRequest(context, method, API_VERSION, endpoint, queryParams, body,
                accessTokenRetriever);
    }

    /**
     * @return the screen density, the {@code density} query parameter of image requests.
     */
    @NonNull
    protected final String getDensity() {
        // Density is a float, so String.valueOf gives forms like "2.0" or "1.5", never "2".
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param location a location, or {@code null}.
     * @param params the query parameters to add its {@code lat} and {@code lng} to.
     */
    protected static void putLocation(@Nullable final android.location.Location location,
            @NonNull final Map<String, String> params) {
        // With no location, lat and lng are left out rather than sent empty. Other entries in
        // params stay.
        if (null != location) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }
    }

    /**
     * @param url a full URL (a next page, an image).
     * @return a GET of it, sent with this factory's retriever.
     */
    @NonNull
    protected final AbstractRequest newGetRequest(@NonNull final Uri url) {
        // The URL is used whole, so no version or base is added. The token still goes when a
        // retriever was given.
        return new LevelUpRequest(context, HttpMethod.GET, url, accessTokenRetriever);
    }
}
