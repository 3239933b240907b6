package com.meldelia.levelup.push.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.GcmRegistrationRequestFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;
import com.meldelia.levelup.core.util.intent.IntentChecker;
import com.meldelia.levelup.push.PushResourceIds;

import java.io.IOException;

/**
 * GCM registration service. This service is used to obtain an id for this
 * device and also triggers the registration of the 'device' model on the
 * LevelUp API. After receiving an id or in the case that an id already exists
 * for the particular installation use this id to register the new (updated)
 * id with the LevelUp API.
 */
public final class GcmRegistrationIntentService extends IntentService {

    /**
     * Creates the service, named after its class.
     */
    public GcmRegistrationIntentService() {
        super(GcmRegistrationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // A redelivered service start can carry a null intent; there is nothing to register from
        // it.
        if (null == intent) {
            return;
        }

        if (IntentChecker.shouldIgnore(intent)) {
            return;
        }

        boolean playServicesAvailable = com.google.android.gms
                .common.GoogleApiAvailability
                .getInstance().isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS;

        try {
            if (playServicesAvailable) {

                InstanceID instanceId = InstanceID.getInstance(this);

                String from = getString(PushResourceIds.levelup_gcm_sender_id);

                if (TextUtils.isEmpty(from)) {
                    throw new IllegalStateException(
                            "@string/levelup_gcm_sender_id is not set in "
                                    + "res/values/strings_api_keys.xml");
                }

                // Token requests block on an RPC, so they are refused on the main thread; the
                // IOException is swallowed below like any other registration failure.
                String id = instanceId.getToken(from, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                // An empty or null id skips the server call; registration is then tried again the
                // next time the service runs.
                if (!TextUtils.isEmpty(id)) {
                    final AbstractRequestFactory requestFactory =
                            new GcmRegistrationRequestFactory(this,
                                    new AccessTokenCacheRetriever());
                    final JsonObject registration = new JsonObject();
                    registration.addProperty("registration_id", id);
                    RequestUtils.addDeviceIdentifier(requestFactory.context, registration);
                    final JsonObject requestObject = new JsonObject();
                    requestObject.add("gcm_device", registration);
                    RequestUtils.addApiKey(requestFactory.context, requestObject);
                    // The body is {"gcm_device": {"registration_id": id, plus the device
                    // identifier}} with the API key added at the top level, posted to v15
                    // gcm_devices.
                    final LevelUpRequest registerRequest =
                            new LevelUpRequest(requestFactory.context, HttpMethod.POST, "v15", "gcm_devices", null,
                                    new JsonElementRequestBody(requestObject), requestFactory.accessTokenRetriever);
                    SilentNetworkRequestService.startRequest(this, registerRequest);
                }
            }
        } catch (final IOException e) {
            // Registration failed; it is tried again the next time the service runs.
        }
    }
}
