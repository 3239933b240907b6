package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.util.NullUtils;

import java.util.Locale;

/**
 * Builds the request of an order's interstitial ({@code GET v15/orders/<uuid>/interstitial}),
 * which answers {@code {"interstitial": {...}}}, or 404 if the order has none.
 */
public final class InterstitialRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public InterstitialRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // Goes through requireRetriever, because the interstitial belongs to the user's own order.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @param orderUuid the order's uuid.
     * @return the request of its interstitial.
     */
    @NonNull
    public AbstractRequest newInterstitialRequest(@NonNull final String orderUuid) {
        // Locale.US keeps the formatting independent of the device's locale. The uuid is inserted
        // unencoded, so it must be a plain path segment.
        return newRequest(HttpMethod.GET, NullUtils.nonNull(
                String.format(Locale.US, "orders/%s/interstitial", orderUuid)), null, null);
    }
}
