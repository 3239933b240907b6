/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the access token calls.
 * POST v15/access_tokens logs in ({"access_token": {"api_key", "username", "password"}}) and
 * POST v15/access_tokens/downgrades issues a token with fewer permissions
 * ({"access_token": {"permission_keynames": [...]}}); both answer
 * {"access_token": {"access_token", "user_id", "merchant_id"}}.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Logs users in and downgrades their tokens.
 */
final class AccessTokensHandler {

    private final ApiState state;

    AccessTokensHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * POST v15/access_tokens.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final JsonObject request = ApiCall.object(call.body(), "access_token");
        final String apiKey = ApiCall.string(request, "api_key");
        final String username = ApiCall.string(request, "username");
        final String password = ApiCall.string(request, "password");
        if (!state.isApiKey(apiKey)) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        if (null == username || username.trim().isEmpty() || null == password
                || password.isEmpty()) {
            call.error(422, "access_token", "blank", "Please enter your email and password.");
            return;
        }
        final ApiState.UserRecord user = state.findUserByEmail(username);
        if (null == user || !user.password.equals(password)) {
            call.error(422, "access_token", "invalid", "Incorrect email or password.");
            return;
        }
        call.respond(200, toJson(state.issueToken(user.id, null)));
    }

    /**
     * POST v15/access_tokens/downgrades.
     */
    void downgrade(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord current = state.findToken(call.accessToken());
        if (null == current) {
            call.unauthorized();
            return;
        }
        final JsonObject request = ApiCall.object(call.body(), "access_token");
        final JsonElement keynames = request.get("permission_keynames");
        if (null == keynames || !keynames.isJsonArray() || keynames.getAsJsonArray().size() == 0) {
            call.error(422, "access_token", "blank", "Permission keynames can't be blank.");
            return;
        }
        final List<String> permissions = new ArrayList<>();
        for (final JsonElement keyname : keynames.getAsJsonArray()) {
            final String permission = keyname.getAsString();
            if (null != current.permissions && !current.permissions.contains(permission)) {
                call.error(422, "access_token", "invalid",
                        "The access token does not have the permission " + permission + ".");
                return;
            }
            permissions.add(permission);
        }
        call.respond(200, toJson(state.issueToken(current.userId, permissions)));
    }

    /**
     * @param token a token.
     * @return its JSON, as the app's AccessToken model reads it.
     */
    static JsonObject toJson(final ApiState.TokenRecord token) {
        final JsonObject json = new JsonObject();
        json.addProperty("access_token", token.token);
        json.add("merchant_id", JsonNull.INSTANCE);
        json.addProperty("user_id", token.userId);
        if (null != token.permissions) {
            final JsonArray permissions = new JsonArray();
            for (final String permission : token.permissions) {
                permissions.add(permission);
            }
            json.add("permission_keynames", permissions);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("access_token", json);
        return wrapper;
    }
}
