package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the first page of the user's orders ({@code GET v15/users/orders}); the following pages come from the URIs the responses give.
 */
public final class TransactionHistoryRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "users/orders";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public TransactionHistoryRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // Orders belong to a user, so the retriever goes through requireRetriever rather than
        // straight to the base.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @return the request of the first page.
     */
    @NonNull
    public AbstractRequest newTransactionHistoryRequest() {
        // Always the first page; later pages are fetched from the URIs the responses carry, not
        // built here.
        return newRequest(HttpMethod.GET, ENDPOINT, null, null);
    }

    /**
     * @return the same request as {@link #newTransactionHistoryRequest()}.
     */
    @NonNull
    public AbstractRequest newGetTransactionHistoryRequest() {
        // Delegates so both names always give the same request; change
        // newTransactionHistoryRequest() and this one follows.
        return newTransactionHistoryRequest();
    }
}
