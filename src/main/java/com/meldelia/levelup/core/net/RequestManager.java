package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.SocketTimeoutException;

/**
 * Runs requests for the screens' background workers: sends each through the
 * {@link NetworkConnection}, trying a GET once more when it timed out on the way (a GET can
 * be repeated safely; a POST or PUT cannot).
 */
public final class RequestManager {

    /**
     * How long to wait before trying a failed GET again, in milliseconds.
     */
    private static final long RETRY_DELAY_MILLIS = 500;

    /**
     * The one instance.
     */
    @Nullable
    private static RequestManager instance;

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context the application context.
     */
    private RequestManager(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @param context any context.
     * @return the manager of the application of {@code context}.
     */
    @NonNull
    public static synchronized RequestManager getInstance(@NonNull final Context context) {
        // Compared by identity: a context of another application replaces the instance.
        final Context appContext = context.getApplicationContext();
        // A new application (a new test, for instance) gets its own instance.
        if (null == instance || instance.context != appContext) {
            instance = new RequestManager(appContext);
        }
        return instance;
    }

    /**
     * Sends the request and waits for the answer; call it off the main thread.
     *
     * @param request the request.
     * @return the response.
     */
    @NonNull
    public LevelUpResponse execute(@NonNull final AbstractRequest request) {
        final NetworkConnection connection = NetworkConnection.getInstance(context);
        LevelUpResponse response = connection.send(request);
        // Only a GET that timed out is tried again, and only once; a POST or PUT could be applied
        // twice by the server.
        if (CarrierAccountStatus.ERROR_NETWORK == response.status
                && HttpMethod.GET == request.method
                && response.getError() instanceof SocketTimeoutException) {
            try {
                Thread.sleep(RETRY_DELAY_MILLIS);
                response = connection.send(request);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return response;
    }
}
