package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The {@link RequestConfig} of requests to the API that the app sends on its own (a beacon check-in), with the user's access token when one is stored.
 */
public final class ApiRequestConfig extends RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public ApiRequestConfig(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // A null retriever is allowed, and the request then goes without a token. Nothing here
        // checks it.
        super(context, accessTokenRetriever);
    }
}
