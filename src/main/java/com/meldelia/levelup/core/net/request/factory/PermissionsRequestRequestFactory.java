package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the permissions request waiting for the user's answer ({@code GET v15/permissions_requests/pending}): the newest one.
 */
public final class PermissionsRequestRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "permissions_requests/pending";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public PermissionsRequestRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // This request needs the user's access token, so the retriever goes through
        // requireRetriever instead of straight to the base the way factories that accept null pass
        // it.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @return the request.
     */
    @NonNull
    public AbstractRequest buildPermissionsRequestRequest() {
        // A GET with no query parameters and no body; which user's pending request comes back
        // rests on the access token alone.
        return newRequest(HttpMethod.GET, ENDPOINT, null, null);
    }
}
