package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestUtils;

/**
 * Builds the request that asks for a password reset for the account of an email
 * ({@code POST v15/passwords} with {@code {"api_key", "email"}}); the API then mails the user a
 * link to choose a new password. It goes without an access token.
 */
public final class PasswordRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "passwords";

    /**
     * @param context any context.
     */
    public PasswordRequestFactory(@NonNull final Context context) {
        // Built with a null retriever: a reset is asked for by someone who cannot sign in.
        super(context, null);
    }

    /**
     * @param email the email of the account.
     * @return the request.
     */
    @NonNull
    public AbstractRequest buildForgotPasswordRequest(@NonNull final String email) {
        final JsonObject body = new JsonObject();
        // The api key goes in the JSON body next to the email, since no access token is passed
        // here.
        RequestUtils.addApiKey(context, body);
        body.addProperty("email", email);
        // LevelUpRequest is built directly with no retriever and no query parameters, so the body
        // is all the request carries.
        return new LevelUpRequest(context, HttpMethod.POST, API_VERSION, ENDPOINT, null,
                new JsonElementRequestBody(body));
    }
}
