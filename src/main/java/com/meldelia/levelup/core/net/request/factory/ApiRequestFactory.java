package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The config the {@link com.meldelia.levelup.api.client.LevelUpApiClient} builds its requests
 * with (order ahead orders, completed orders).
 */
public final class ApiRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public ApiRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Adds nothing to AbstractRequestFactory. Requests carry a token only when a retriever is
        // given.
        super(context, accessTokenRetriever);
    }
}
