package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the user requests: getting the logged-in user ({@code GET v15/users}), updating the
 * fields put into this factory ({@code PUT v15/users} with {@code {"user": {...}}}; only the fields
 * put are sent, custom attributes under {@code "custom_attributes"}), and signing up
 * ({@code POST v15/users} with {@code {"api_key": ..., "user": {...}}}).
 */
public final class UserRequestFactory extends AbstractRequestFactory {

    /**
     * The fields put, by JSON name.
     */
    @NonNull
    private final JsonObject fields = new JsonObject();

    /**
     * The custom attributes put.
     */
    @NonNull
    private final Map<String, String> customAttributes = new LinkedHashMap<String, String>();

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token, or {@code null} (signing up).
     */
    public UserRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // A null retriever suits only buildCreateUserRequest(), which builds its request without
        // one; the GET and PUT identify the user by the token.
        super(context, accessTokenRetriever);
    }

    /**
     * @return the request of the logged-in user.
     */
    @NonNull
    public AbstractRequest buildGetUserRequest() {
        return newRequest(HttpMethod.GET, UserRequestBuilder.ENDPOINT, null, null);
    }

    /**
     * @param name the field's JSON name ("first_name", "email", "new_password").
     * @param value its value; {@code null} clears it.
     */
    public void putField(@NonNull final String name, @Nullable final String value) {
        if (null == value) {
            // An explicit JSON null rather than a missing key, so the PUT clears the field instead
            // of leaving it unchanged.
            fields.add(name, JsonNull.INSTANCE);
        } else {
            // A later put under the same name replaces the earlier value.
            fields.addProperty(name, value);
        }
    }

    /**
     * @param key the custom attribute's key.
     * @param value its value; {@code null} clears it.
     */
    public void putCustomAttribute(@NonNull final String key, @Nullable final String value) {
        // Null values stay in the map so buildBody() can send them as JSON null; the LinkedHashMap
        // keeps the order keys were first put in.
        customAttributes.put(key, value);
    }

    /**
     * @param gender the gender, or {@code null} to clear it.
     */
    public void setGender(@Nullable final User.Gender gender) {
        // Serialized with GsonModelFactory's Gson, so whatever naming that Gson applies to
        // User.Gender holds here too.
        fields.add("gender", null == gender ? JsonNull.INSTANCE
                : GsonModelFactory.getGson().toJsonTree(gender, User.Gender.class));
    }

    /**
     * @param phone the phone number, or {@code null} to clear it.
     */
    public void setPhone(@Nullable final String phone) {
        putField("phone", phone);
    }

    /**
     * @return the request that updates the logged-in user with the fields put.
     */
    @NonNull
    public AbstractRequest build() {
        // The PUT takes no query parameters; everything goes in the body.
        return newRequest(HttpMethod.PUT, UserRequestBuilder.ENDPOINT, null,
                new JsonElementRequestBody(buildBody()));
    }

    /**
     * @return the sign-up request of a user with the fields put ("email", "password",
     * "first_name", "last_name"); it goes without an access token.
     */
    @NonNull
    public AbstractRequest buildCreateUserRequest() {
        final JsonObject body = buildBody();
        // The API key goes into the body beside "user", because a sign-up has no access token to
        // identify the app.
        RequestUtils.addApiKey(context, body);
        // Built directly rather than through newRequest(), so this factory's retriever, if any,
        // plays no part.
        return new LevelUpRequest(context, HttpMethod.POST, API_VERSION,
                UserRequestBuilder.ENDPOINT, null, new JsonElementRequestBody(body));
    }

    /**
     * @return {@code {"user": {fields, "custom_attributes": {...}}}}.
     */
    @NonNull
    private JsonObject buildBody() {
        // A deep copy, so adding "custom_attributes" never changes the fields put, and building
        // twice gives the same body.
        final JsonObject user = fields.deepCopy();
        // With no custom attributes the key is left out entirely, not sent as an empty object.
        if (!customAttributes.isEmpty()) {
            final JsonObject attributes = new JsonObject();
            for (final Map.Entry<String, String> entry : customAttributes.entrySet()) {
                // A cleared attribute is sent as JSON null so it is distinct from one never put.
                if (null == entry.getValue()) {
                    attributes.add(entry.getKey(), JsonNull.INSTANCE);
                } else {
                    attributes.addProperty(entry.getKey(), entry.getValue());
                }
            }
            user.add("custom_attributes", attributes);
        }
        final JsonObject body = new JsonObject();
        // Wrapped under the same key the user responses use, e.g. {"user": {"phone": "...",
        // "custom_attributes": {"k": null}}}.
        body.add(UserJsonFactory.TYPE_KEY, user);
        return body;
    }
}
