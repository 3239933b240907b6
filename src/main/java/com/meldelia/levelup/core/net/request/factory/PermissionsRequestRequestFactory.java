/*
 * Builds the GET request that fetches one permissions request by its numeric ID. The ID is
 * formatted into ENDPOINT, and the request is made through the base factory along with the access
 * token retriever.
 */
package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

import java.util.Locale;

/**
 * Builds the request of one permissions request ({@code GET v15/permissions_requests/<id>}).
 */
public final class PermissionsRequestRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint's format; the argument is the request's ID.
     */
    @NonNull
    public static final String ENDPOINT = "permissions_requests/%d";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public PermissionsRequestRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // The retriever passes through requireRetriever before the base class stores it, so every
        // request this factory builds carries the user's token.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @param permissionsRequestId the permissions request's ID.
     * @return the request.
     */
    @NonNull
    public AbstractRequest buildPermissionsRequestRequest(final int permissionsRequestId) {
        // Locale.US keeps the %d digits ASCII whatever the device locale is, so ID 7 always
        // becomes "permissions_requests/7".
        return newRequest(HttpMethod.GET,
                String.format(Locale.US, ENDPOINT, permissionsRequestId), null, null);
    }
}
