package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the user's loyalty at a merchant ({@code GET v15/merchants/<id>/loyalty}).
 */
public final class LoyaltyRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public LoyaltyRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // Goes through requireRetriever, because the loyalty returned is the user's own.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @param merchantId the merchant's id.
     * @return the request.
     */
    @NonNull
    public AbstractRequest buildRequest(final long merchantId) {
        // The four builders of this class all end here, so a change to the path changes every one
        // of them. Merchant 7 gives merchants/7/loyalty.
        return newRequest(HttpMethod.GET, "merchants/" + merchantId + "/loyalty", null, null);
    }

    /**
     * @param merchantId the merchant's id.
     * @return the same request as {@link #buildRequest(long)}.
     */
    @NonNull
    public AbstractRequest buildGetLoyaltyRequest(final long merchantId) {
        return buildRequest(merchantId);
    }

    /**
     * @param merchantId the merchant's id.
     * @return the same request as {@link #buildRequest(long)}.
     */
    @NonNull
    public AbstractRequest newLoyaltyRequest(final long merchantId) {
        return buildRequest(merchantId);
    }

    /**
     * @param merchantId the merchant's id.
     * @return the same request as {@link #buildRequest(long)}.
     */
    @NonNull
    public AbstractRequest newGetLoyaltyRequest(final long merchantId) {
        return buildRequest(merchantId);
    }
}
