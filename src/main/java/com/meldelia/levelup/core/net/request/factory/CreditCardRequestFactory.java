package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * The config of the credit card requests ({@code v14/credit_cards/<id>}).
 */
public final class CreditCardRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public CreditCardRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Only passes the context and retriever on. The requests are built through the inherited
        // methods.
        super(context, accessTokenRetriever);
    }
}
