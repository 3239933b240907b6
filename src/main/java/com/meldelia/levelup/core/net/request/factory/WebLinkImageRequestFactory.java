package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The config of the requests of web link type icons ({@code v15/web_link_types/<id>/image}), which are public.
 */
public final class WebLinkImageRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     */
    public WebLinkImageRequestFactory(@NonNull final Context context) {
        // No retriever: these icons are public, so the request goes without an access token.
        super(context, null);
    }
}
