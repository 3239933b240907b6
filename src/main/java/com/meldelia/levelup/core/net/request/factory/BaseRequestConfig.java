package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * A {@link PagingRequestFactory} that an automatically paging list rebuilds for each page.
 */
public abstract class BaseRequestConfig extends PagingRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    protected BaseRequestConfig(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Adds nothing to PagingRequestFactory. Each subclass supplies createRequest() for the
        // first page, and later pages come from buildNextPageRequest.
        super(context, accessTokenRetriever);
    }
}
