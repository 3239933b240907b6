package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The config of the v15 campaign requests ({@code v15/campaigns/<id>} and its representations).
 */
public final class CampaignV15RequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public CampaignV15RequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Only passes the context and retriever on. The requests are built through the inherited
        // methods.
        super(context, accessTokenRetriever);
    }
}
