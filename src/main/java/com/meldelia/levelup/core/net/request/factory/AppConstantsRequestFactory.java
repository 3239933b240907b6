package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The config of the request of the app's constants ({@code v15/white_label_apps/<app id>?api_key=...}).
 */
public final class AppConstantsRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public AppConstantsRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Passes the retriever on unchanged. This factory adds no builders of its own, so its
        // requests come from the inherited methods, such as newRequest.
        super(context, accessTokenRetriever);
    }
}
