package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The config of the user's state in a campaign ({@code v15/campaigns/<id>/<representation>}).
 */
public final class UserStateRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public UserStateRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Only the context and the retriever, which may be null, reach the base; this class adds
        // no request builder of its own.
        super(context, accessTokenRetriever);
    }
}
