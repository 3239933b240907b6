package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestUtils;

import java.util.Collection;

/**
 * Builds the access token requests: logging in ({@code POST v15/access_tokens} with
 * {@code {"access_token": {"api_key", "username", "password", "device_identifier"}}}, answered by
 * {@code {"access_token": {"access_token", "user_id", ...}}}) and downgrading the user's token to fewer
 * permissions ({@code POST v15/access_tokens/downgrades} with
 * {@code {"access_token": {"permission_keynames": [...]}}}).
 */
public final class AccessTokenRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint of logging in.
     */
    @NonNull
    public static final String ENDPOINT = "access_tokens";

    /**
     * The endpoint of downgrades.
     */
    @NonNull
    public static final String DOWNGRADE_ENDPOINT = "access_tokens/downgrades";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the stored access token (used by downgrades), or
     * {@code null}.
     */
    public AccessTokenRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Logging in needs no retriever, so null is fine for it. Downgrades need a retriever to
        // send the current token.
        super(context, accessTokenRetriever);
    }

    /**
     * @param username the user's email.
     * @param password the user's password.
     * @return the login request; it goes without an access token.
     */
    @NonNull
    public AbstractRequest buildLoginRequest(@NonNull final String username,
            @NonNull final String password) {
        final JsonObject token = new JsonObject();
        // Insertion order makes the fields go as api_key, username, password, device_identifier.
        // The order is kept in the sent JSON.
        RequestUtils.addApiKey(context, token);
        token.addProperty("username", username);
        token.addProperty("password", password);
        RequestUtils.addDeviceIdentifier(context, token);
        final JsonObject body = new JsonObject();
        body.add("access_token", token);
        // This is built without the retriever, so logging in never sends the stored token, even
        // when one exists.
        return new LevelUpRequest(context, HttpMethod.POST, API_VERSION, ENDPOINT, null,
                new JsonElementRequestBody(body));
    }

    /**
     * @param permissionKeynames the permissions the new token keeps.
     * @return the downgrade request, sent with the stored token.
     */
    @NonNull
    public AbstractRequest buildDowngradeRequest(
            @NonNull final Collection<String> permissionKeynames) {
        // Order and duplicates in the collection are kept as given. An empty collection sends [].
        final JsonArray permissions = new JsonArray();
        for (final String permission : permissionKeynames) {
            permissions.add(permission);
        }
        final JsonObject token = new JsonObject();
        token.add("permission_keynames", permissions);
        final JsonObject body = new JsonObject();
        body.add("access_token", token);
        // Going through newRequest sends the stored token. With a null retriever the request goes
        // without one.
        return newRequest(HttpMethod.POST, DOWNGRADE_ENDPOINT, null,
                new JsonElementRequestBody(body));
    }
}
