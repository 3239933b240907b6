package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.ApiKeyHelper;
import com.meldelia.levelup.core.net.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request that tells whether an account uses an email
 * ({@code GET v15/registration?api_key=...&email=...}), answered by
 * {@code {"registration": {"connected_to_facebook", "email"}}}, or by HTTP 404 when no account
 * uses it. It goes without an access token, before the user has one.
 */
public final class RegistrationRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "registration";

    /**
     * @param context any context.
     */
    public RegistrationRequestFactory(@NonNull final Context context) {
        // No retriever, because this check runs before the user has an access token; the API key
        // in the query is what the request carries instead.
        super(context, null);
    }

    /**
     * @param email the email the user entered.
     * @return the request of the registration of {@code email}.
     */
    @NonNull
    public AbstractRequest buildRegistrationRequest(@NonNull final String email) {
        // The email goes in the query string of a GET, not in a body. A 404 answer means no
        // account uses it, not that the call failed.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("api_key", ApiKeyHelper.getApiKey(context));
        params.put("email", email);
        return newRequest(HttpMethod.GET, ENDPOINT, params, null);
    }
}
