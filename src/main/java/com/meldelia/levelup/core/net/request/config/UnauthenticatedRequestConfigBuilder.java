package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The {@link RequestConfig} of a request that needs no logged-in user (a public image); a retriever, when given, still adds the token.
 */
public final class UnauthenticatedRequestConfigBuilder extends RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} to send none.
     */
    public UnauthenticatedRequestConfigBuilder(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Null is allowed and sends no token. A given retriever still adds its token, so a token
        // is only not required.
        super(context, accessTokenRetriever);
    }
}
