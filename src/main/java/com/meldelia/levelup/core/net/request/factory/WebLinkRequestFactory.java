package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;

/**
 * The config of the request of a location's web links ({@code v15/locations/<id>/web_links}), sent with the stored access token when there is one.
 */
public final class WebLinkRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     */
    public WebLinkRequestFactory(@NonNull final Context context) {
        // A fresh cache retriever, so the stored token is sent when there is one and the request
        // still goes when there isn't.
        super(context, new AccessTokenCacheRetriever());
    }
}
