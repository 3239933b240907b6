package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * A {@link RequestFactory} of a paged list: the first page by {@link #createRequest()}, the
 * following ones from the next page URI each page's response gives.
 */
public abstract class PagingRequestFactory extends RequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    protected PagingRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Passes the context and retriever on. Every page's request is built with the same
        // retriever.
        super(context, accessTokenRetriever);
    }

    /**
     * @param nextPageUri the URI of the next page.
     * @return a request of that page, or {@code null} if the URI cannot be used.
     */
    @Nullable
    public AbstractRequest buildNextPageRequest(@NonNull final Uri nextPageUri) {
        // Delegates to createRequestFrom. A null result means the response's URI could not be
        // used, so callers must check for null before sending.
        return createRequestFrom(nextPageUri);
    }
}
