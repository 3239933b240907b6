package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The {@link RequestConfig} of requests made for the logged-in user: they need the retriever of the user's access token.
 */
public final class AccessTokenRequestConfig extends RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public AccessTokenRequestConfig(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // requireRetriever runs inside the super call, so a null retriever throws
        // IllegalArgumentException and no config is built.
        super(context, requireRetriever(accessTokenRetriever));
    }
}
