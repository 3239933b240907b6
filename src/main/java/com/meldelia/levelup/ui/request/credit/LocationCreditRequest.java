package com.meldelia.levelup.ui.request.credit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenException;

import java.util.Collections;
import java.util.Map;

/**
 * The Volley request of a location's credit: sends the URL and headers (the access token
 * included) of the app's {@link AbstractRequest}.
 */
/* package */final class LocationCreditRequest extends JsonObjectRequest {

    /**
     * The application context, to read the access token with.
     */
    @NonNull
    private final Context context;

    /**
     * The app's request.
     */
    @NonNull
    private final AbstractRequest request;

    /**
     * @param context the application context.
     * @param request the app's request.
     * @param listener receives the answer or the error.
     */
    /* package */LocationCreditRequest(@NonNull final Context context,
            @NonNull final AbstractRequest request, @NonNull final ResponseListener listener) {
        // The URL is read once, here. The same listener takes both the answer and the error.
        super(Request.Method.GET, request.getUrl().toString(), null, listener, listener);
        this.context = context;
        this.request = request;
    }

    /**
     * Runs on Volley's network thread, where the access token may be read from storage.
     */
    @Override
    public Map<String, String> getHeaders() {
        try {
            // Volley asks for the headers when it sends the request, so they are read then, not
            // when the request was built.
            return request.getRequestHeaders(context);
        } catch (final AccessTokenException e) {
            // The request goes without a token; the server refuses it.
            return Collections.emptyMap();
        }
    }
}
