package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the logged-in user's payment method ({@code GET v15/users/payment_method}),
 * which the access token identifies.
 */
public final class AccessTokenRequestBuilder extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "users/payment_method";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public AccessTokenRequestBuilder(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // The endpoint has no user id, so only the token tells whose payment method it is. A null
        // retriever throws here.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @return the request.
     */
    @NonNull
    public AbstractRequest build() {
        return newRequest(HttpMethod.GET, ENDPOINT, null, null);
    }

    /**
     * @return the same request as {@link #build()}.
     */
    @NonNull
    public AbstractRequest newGetRequest() {
        // This overloads the inherited newGetRequest(Uri). Called with no argument, it gives this
        // endpoint's request.
        return build();
    }
}
