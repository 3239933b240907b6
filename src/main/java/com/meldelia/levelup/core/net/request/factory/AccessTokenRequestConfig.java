package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The config of requests made with the user's access token (downgrading it for an online ordering site, for instance).
 */
public final class AccessTokenRequestConfig extends RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public AccessTokenRequestConfig(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Unlike its config-package namesake, this accepts a null retriever. Requests then go
        // without a token.
        super(context, accessTokenRetriever);
    }
}
