package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The {@link RequestConfig} of a request that must carry the user's access token (a gift card order).
 */
public final class AuthenticatedRequestConfigBuilder extends RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public AuthenticatedRequestConfigBuilder(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // A null retriever throws IllegalArgumentException here, at construction, rather than when
        // the request is sent.
        super(context, requireRetriever(accessTokenRetriever));
    }
}
