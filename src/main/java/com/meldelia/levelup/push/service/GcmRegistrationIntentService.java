package com.meldelia.levelup.push.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.a.z;
import com.google.android.gms.iid.k;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.GcmRegistrationRequestFactory;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;
import com.meldelia.levelup.core.util.intent.IntentValidator;
import com.meldelia.levelup.push.PushResourceIds;

import java.io.IOException;
import java.security.KeyPair;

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

        if (IntentValidator.isInvalid(intent)) {
            return;
        }

        boolean playServicesAvailable = com.google.android.gms
                .common.b
                .a().a(this) == 0;

        try {
            if (playServicesAvailable) {

                com.google.android.gms.iid.a_2 instanceId = com.google.android.gms.iid.a_2.c(this);

                String from = getString(PushResourceIds.levelup_gcm_sender_id);

                if (TextUtils.isEmpty(from)) {
                    throw new IllegalStateException(
                            "@string/levelup_gcm_sender_id is not set in "
                                    + "res/values/strings_api_keys.xml");
                }

                // Token requests block on an RPC, so they are refused on the main thread; the
                // IOException is swallowed below like any other registration failure.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    throw new IOException("MAIN_THREAD");
                }

                // A cached token is only reused for the same app version and for at most a week.
                String appVersion = com.google.android.gms.iid.a_2.c.a("appVersion");
                boolean tokenStale;
                if (appVersion != null && appVersion.equals(com.google.android.gms.iid.a_2.h)) {
                    String lastToken = com.google.android.gms.iid.a_2.c.a("lastToken");
                    if (lastToken == null) {
                        tokenStale = true;
                    } else {
                        // The stored value is epoch seconds; a non-numeric value throws
                        // NumberFormatException, which the IOException handler does not catch.
                        Long lastTokenSeconds = Long.parseLong(lastToken);
                        // 604800 seconds is seven days; a token older than that is fetched again
                        // even if the app version matches.
                        tokenStale = System.currentTimeMillis() / 1000L - lastTokenSeconds.longValue() > 604800L;
                    }
                } else {
                    tokenStale = true;
                }

                String id = null;

                if (!tokenStale) {
                    id = com.google.android.gms.iid.a_2.c.a(instanceId.f, from, "GCM");
                }

                if (id == null) {
                    final Bundle bundle = new Bundle();
                    boolean cacheToken = true;
                    // The bundle was just created empty, so both checks leave cacheToken true
                    // here; they only matter if keys are added before this point.
                    if (bundle.getString("ttl") != null) {
                        cacheToken = false;
                    }
                    if ("jwt".equals(bundle.getString("type"))) {
                        cacheToken = false;
                    }
                    bundle.putString("scope", "GCM");
                    bundle.putString("sender", from);
                    String subtype;
                    // An empty instance id means the default instance, whose subtype is the sender
                    // id itself.
                    if ("".equals(instanceId.f)) {
                        subtype = from;
                    } else {
                        subtype = instanceId.f;
                    }
                    if (!bundle.containsKey("legacy.register")) {
                        bundle.putString("subscription", from);
                        bundle.putString("subtype", subtype);
                        bundle.putString("X-subscription", from);
                        bundle.putString("X-subtype", subtype);
                    }
                    k rpc = com.google.android.gms.iid.a_2.d;
                    // The key pair is loaded from storage first and only generated when none
                    // exists, so the instance keeps a stable identity across runs.
                    if (instanceId.e == null) {
                        instanceId.e = com.google.android.gms.iid.a_2.c.d(instanceId.f);
                    }
                    if (instanceId.e == null) {
                        instanceId.g = System.currentTimeMillis();
                        instanceId.e = com.google.android.gms.iid.a_2.c.a(instanceId.f, instanceId.g);
                    }
                    KeyPair keyPair = instanceId.e;
                    Intent response = rpc.a(bundle, keyPair);
                    // A response carrying a messenger extra is treated as an intermediate reply,
                    // and the request is sent once more with the same bundle and key pair.
                    id = k.a(response != null && response.hasExtra("google.messenger")
                            ? rpc.a(bundle, keyPair) : response);
                    // Tokens are cached only when the request allowed it, keyed by instance,
                    // sender and scope, and tagged with the app version checked above.
                    if (id != null && cacheToken) {
                        com.google.android.gms.iid.a_2.c.a(instanceId.f, from, "GCM", id,
                                com.google.android.gms.iid.a_2.h);
                    }
                }

                // An empty or null id skips the server call; registration is then tried again the
                // next time the service runs.
                if (!TextUtils.isEmpty(id)) {
                    final AbstractRequestFactory requestFactory =
                            new GcmRegistrationRequestFactory(this,
                                    new AccessTokenCacheRetriever());
                    final z registration = new z();
                    registration.a("registration_id", id);
                    RequestUtils.addDeviceIdentifier(requestFactory.context, registration);
                    final z requestObject = new z();
                    requestObject.a("gcm_device", registration);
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
