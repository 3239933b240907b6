package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The base of the request factories: a
 * {@link com.meldelia.levelup.core.net.request.config.RequestConfig} (context and access token
 * retriever) from which requests are built.
 */
public class RequestConfig extends com.meldelia.levelup.core.net.request.config.RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public RequestConfig(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param context any context.
     * @return a config that sends the stored access token.
     */
    @NonNull
    public static RequestConfig fromContext(@NonNull final Context context) {
        // Each config built here gets its own AccessTokenCacheRetriever, so its requests send the
        // stored access token. Use the constructor with null for a request that goes without one.
        return new RequestConfig(context, new AccessTokenCacheRetriever());
    }
}
