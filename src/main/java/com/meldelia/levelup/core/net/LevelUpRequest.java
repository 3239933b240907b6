package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A request to the LevelUp API, made from an API version and endpoint (resolved against the API
 * address that {@link RequestUtils#getApiBaseUri(Context)} gives) or from a full URL that an
 * earlier response gave.
 */
public class LevelUpRequest extends AbstractRequest {

    /**
     * Rebuilds the request from a parcel.
     */
    public static final Parcelable.Creator<LevelUpRequest> CREATOR =
            new Parcelable.Creator<LevelUpRequest>() {
                @Override
                public LevelUpRequest createFromParcel(final Parcel in) {
                    return new LevelUpRequest(in);
                }

                @Override
                public LevelUpRequest[] newArray(final int size) {
                    return new LevelUpRequest[size];
                }
            };

    /**
     * A request to a full URL (a next page, an order's status, for instance), without body.
     *
     * @param context any context.
     * @param method the HTTP method.
     * @param url the full URL.
     * @param accessTokenRetriever gives the access token, or {@code null} to send none.
     */
    public LevelUpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final Uri url, @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // The URL is sent as given, with no query parameters or body, so it must already carry its
        // query.
        super(method, url.toString(), null, null, accessTokenRetriever);
    }

    /**
     * A request sent without an access token.
     *
     * @param context any context; it gives the API address.
     * @param method the HTTP method.
     * @param apiVersion the API version ("v14", "v15").
     * @param endpoint the path below the version ("users", "access_tokens").
     * @param queryParams query parameters, or {@code null} for none.
     * @param body the body, or {@code null} for none.
     */
    public LevelUpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String apiVersion, @NonNull final String endpoint,
            @Nullable final Map<String, String> queryParams, @Nullable final RequestBody body) {
        this(context, method, apiVersion, endpoint, queryParams, body, null);
    }

    /**
     * @param context any context; it gives the API address.
     * @param method the HTTP method.
     * @param apiVersion the API version ("v14", "v15").
     * @param endpoint the path below the version ("users", "access_tokens").
     * @param queryParams query parameters, or {@code null} for none.
     * @param body the body, or {@code null} for none.
     * @param accessTokenRetriever gives the access token, or {@code null} to send none.
     */
    public LevelUpRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String apiVersion, @NonNull final String endpoint,
            @Nullable final Map<String, String> queryParams, @Nullable final RequestBody body,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Only the versioned endpoint is resolved against the API address; query parameters are
        // left to the superclass.
        super(method, buildUrl(context, apiVersion, endpoint), queryParams, body,
                accessTokenRetriever);
    }

    /**
     * @param in the parcel to read.
     */
    protected LevelUpRequest(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * @param context any context.
     * @param apiVersion the API version.
     * @param endpoint the path below the version, each segment already encoded (a claim's code
     *            is encoded by its factory), so it is appended as it is.
     * @return the absolute URL of the endpoint.
     */
    @NonNull
    /* package */static String buildUrl(@NonNull final Context context,
            @NonNull final String apiVersion, @NonNull final String endpoint) {
        // For example, version "v15" and endpoint "users/42" give the base address, then
        // "/v15/users/42".
        final Uri.Builder builder = RequestUtils.getApiBaseUri(context).buildUpon();
        // appendPath encodes the version, unlike the endpoint's segments below.
        builder.appendPath(apiVersion);
        // Splitting on "/" and skipping empty parts makes "users", "/users" and "users/" give the
        // same URL.
        for (final String segment : endpoint.split("/")) {
            if (segment.length() > 0) {
                // Appended as they are: appendPath would encode a segment's "%" escapes a second
                // time.
                builder.appendEncodedPath(segment);
            }
        }
        return builder.build().toString();
    }
}
