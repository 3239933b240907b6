package com.meldelia.levelup.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.RequestManager;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.intent.IntentChecker;

import java.util.Locale;

/**
 * Sends a request that the app makes on its own, off the main thread and without telling the
 * user: the push device registration, a beacon check-in. Nothing waits for the answer; a request
 * that fails is only logged, and whoever started it sends it again the next time it has reason
 * to.
 */
public final class SilentNetworkRequestService extends IntentService {

    /**
     * {@link Intent} extra data key. Should be of type {@link AbstractRequest}: the request to
     * send.
     */
    @NonNull
    private static final String EXTRA_REQUEST =
            BundleKeys.extraKey(SilentNetworkRequestService.class, "request");

    /**
     * Creates the service, named after its class.
     */
    public SilentNetworkRequestService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super(SilentNetworkRequestService.class.getSimpleName());
    }

    /**
     * Starts sending {@code request}.
     *
     * @param context any context.
     * @param request the request to send.
     */
    public static void startRequest(@NonNull final Context context,
            @NonNull final AbstractRequest request) {
        final Intent intent = new Intent(context, SilentNetworkRequestService.class);
        // The request travels as a parcelable extra and is read back under the same key in
        // onHandleIntent.
        intent.putExtra(EXTRA_REQUEST, request);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        // Intents that IntentChecker rejects, and a null intent, send nothing and log nothing.
        if (null == intent || IntentChecker.shouldIgnore(intent)) {
            return;
        }

        final AbstractRequest request = intent.getParcelableExtra(EXTRA_REQUEST);
        // An intent without the request extra is dropped quietly rather than failing the worker.
        if (null == request) {
            return;
        }

        // execute returns the response synchronously, which is fine here because onHandleIntent
        // runs on the worker thread.
        final LevelUpResponse response = RequestManager.getInstance(this).execute(request);
        // Any status but OK is only logged: nothing retries here, and the user is never told.
        if (CarrierAccountStatus.OK != response.status) {
            // Locale.US keeps the HTTP code's digits in ASCII whatever the device locale.
            Log.w(SilentNetworkRequestService.class.getSimpleName(), String.format(Locale.US,
                    "%s request failed: %s (HTTP %d)", request.method, response.status,
                    response.statusCode), response.getError());
        }
    }
}
