package com.meldelia.levelup.ui.request.credit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.toolbox.JsonObjectRequest;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.model.ProximateLocation;

/**
 * Builds the request of the signed-in user's credit at a location,
 * {@code GET v15/locations/<location id>/credit} with the user's access token.
 */
public final class FetchLocationCreditRequestHelper {

    /**
     * @param context any context.
     * @param location the location.
     * @param listener receives the credit; it is also the request's tag, so that the request can
     *            be cancelled through it.
     * @return the request, to be added to a request queue.
     */
    @NonNull
    public JsonObjectRequest buildRequest(@NonNull final Context context,
            @NonNull final ProximateLocation location, @NonNull final ResponseListener listener) {
        // Only the application context goes into the request, so a queued request holds no
        // activity.
        final Context appContext = DatabaseHelperUtils.nonNull(context.getApplicationContext());
        // For example, location ID 19 gives the path "locations/19/credit" under
        // AbstractRequestFactory.API_VERSION.
        final AbstractRequest request = new LevelUpRequest(appContext, HttpMethod.GET,
                AbstractRequestFactory.API_VERSION,
                DatabaseHelperUtils.format("locations/%d/credit", location.locationId), null, null,
                new AccessTokenCacheRetriever());
        final JsonObjectRequest creditRequest =
                new LocationCreditRequest(appContext, request, listener);

        // Volley's RequestQueue.cancelAll(listener) drops this request, which must happen before
        // the listener is pointed at another location.
        creditRequest.setTag(listener);

        return creditRequest;
    }
}
