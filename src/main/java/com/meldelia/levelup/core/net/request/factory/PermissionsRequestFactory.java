package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the permissions requests waiting for the user's answer ({@code GET v15/permissions_requests}).
 */
public final class PermissionsRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "permissions_requests";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public PermissionsRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // Goes through requireRetriever, because the permissions requests listed are the user's
        // own.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @return the request.
     */
    @NonNull
    public AbstractRequest buildGetPermissionsRequest() {
        // No parameters and no body. ENDPOINT is public so other code can match this path.
        return newRequest(HttpMethod.GET, ENDPOINT, null, null);
    }
}
