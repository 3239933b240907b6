/*
 * Turns a beacon-discovered broadcast into a beacon check-in request to the server. onReceive
 * skips null or filtered intents, requires both the major and minor id extras, and builds a JSON
 * body that nests the ids under "beacon" alongside the fields RequestUtils adds. That body goes
 * into a POST request for "beacon_checkins" at version "v15", authorized through a cached access
 * token, and the request is handed to SilentNetworkRequestService to send.
 */
package com.meldelia.levelup.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.config.ApiRequestConfig;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;
import com.meldelia.levelup.core.util.intent.IntentChecker;

/**
 * The BeaconDiscoveredReceiver notifies the server when a beacon is found.
 */
public final class BeaconDiscoveredReceiver extends BroadcastReceiver {

    /**
     * Receives beacon discover intents and notifies the server of beacons found.
     *
     * @param context The context.
     * @param intent The activity intent.
     */
    @Override
    public final void onReceive(@NonNull final Context context, @Nullable final Intent intent) {
        // A null intent returns before any extra is read, and IntentChecker decides which other
        // intents are dropped.
        if ((null == intent) || (IntentChecker.shouldIgnore(intent))) {
            return;
        }

        if ("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED" //$NON-NLS-1$
                .equals(intent.getAction())) {

            final String majorId =
                    intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID"); //$NON-NLS-1$
            final String minorId =
                    intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID"); //$NON-NLS-1$

            // Both ids are required; if either extra is missing, nothing is sent.
            if ((null == majorId) || (null == minorId)) {
                return;
            }

            final Object[] beaconIds = { majorId, minorId };

            final RequestConfig config = new ApiRequestConfig(context,
                    new AccessTokenCacheRetriever());

            final JsonObject payload;

            {
                // For ids "1" and "2" the body becomes {"beacon":{"major_id":"1","minor_id":"2"}},
                // plus whatever fields the two RequestUtils calls add to the outer object.
                final JsonObject jsonBuilder = new JsonObject();
                jsonBuilder.addProperty("major_id", majorId); //$NON-NLS-1$
                jsonBuilder.addProperty("minor_id", minorId); //$NON-NLS-1$

                payload = new JsonObject();
                payload.add("beacon", jsonBuilder); //$NON-NLS-1$

                RequestUtils.addCommonFields(config.context, payload);
                RequestUtils.addClientFields(config.context, payload);
            }

            // The same config supplies both the context and the AccessTokenCacheRetriever, so the
            // request is authorized with the cached token.
            final LevelUpRequest request = new LevelUpRequest(config.context,
                    HttpMethod.POST,
                    "v15", //$NON-NLS-1$
                    "beacon_checkins", //$NON-NLS-1$
                    null,
                    new JsonElementRequestBody(payload),
                    config.accessTokenRetriever
            );

            SilentNetworkRequestService.startRequest(context, request);
        }
    }
}
