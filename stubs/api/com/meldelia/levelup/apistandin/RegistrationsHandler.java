/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the calls of the sign-in
 * screens before a user has a token. GET v15/registration?api_key=...&email=... tells whether an
 * account uses the email ({"registration": {"connected_to_facebook", "email"}}, or 404 when none
 * does), and POST v15/passwords ({"api_key", "email"}) starts a password reset for the account of
 * a known email (answered {} with 200; an unknown email gets 404 with the error).
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Looks registrations up and starts password resets.
 */
final class RegistrationsHandler {

    private final ApiState state;

    RegistrationsHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/registration.
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final Map<String, String> query = call.query();
        if (!state.isApiKey(query.get("api_key"))) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        final String email = query.get("email");
        if (null == email || email.trim().isEmpty()) {
            call.error(422, "registration", "blank", "Email can't be blank.");
            return;
        }
        final ApiState.UserRecord user = state.findUserByEmail(email);
        if (null == user) {
            call.error(404, "registration", "not_found", "No account uses this email.");
            return;
        }
        final JsonObject registration = new JsonObject();
        registration.addProperty("connected_to_facebook", false);
        registration.addProperty("email", user.email);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("registration", registration);
        call.respond(200, wrapper);
    }

    /**
     * POST v15/passwords.
     */
    void resetPassword(final ApiCall call, final Matcher path) throws IOException {
        final JsonObject body = call.body();
        if (!state.isApiKey(ApiCall.string(body, "api_key"))) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        final String email = ApiCall.string(body, "email");
        if (null == email || email.trim().isEmpty()) {
            call.error(422, "password", "blank", "Email can't be blank.");
            return;
        }
        final ApiState.UserRecord user = state.findUserByEmail(email);
        if (null == user) {
            call.error(404, "password", "not_found",
                    "We couldn't find an account with that email.");
            return;
        }
        state.requestPasswordReset(user.id);
        call.respond(200, new JsonObject());
    }
}
