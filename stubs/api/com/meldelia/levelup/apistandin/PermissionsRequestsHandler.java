/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): connected apps.
 * GET v15/apps/<id> answers {"app": {"id", "name", "description", "image_url"}} (404 for an
 * unknown app). POST v15/permissions_requests with {"permissions_request": {"app_id",
 * "mobile_app_identifier", "permission_keynames": [...]}} makes a pending request of the token's
 * user (404 unknown app, 422 blank identifier or unknown permission). GET v15/permissions_requests
 * lists the user's requests as [{"permissions_request": {...}}]; GET
 * v15/permissions_requests/<id> answers one of them as {"permissions_request": {...}} (404 when
 * the user has none with that ID). PUT v15/permissions_requests/<id> with
 * {"permissions_request": {"state": "ACCEPTED"|"REJECTED"}} answers the request: accepting issues
 * an access token that keeps only the requested permissions; a request already answered answers
 * 409. Requests read {"id", "app_id", "description", "accept_text", "reject_text",
 * "permissions": [{"keyname", "description"}], "state", "token"}. A missing or bad token is 401.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Shows apps and keeps the permissions requests they make.
 */
final class PermissionsRequestsHandler {

    private static final String TYPE_KEY = "permissions_request";

    private final ApiState state;

    PermissionsRequestsHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/apps/(id).
     */
    void showApp(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.AppRecord app = state.getApp(Long.parseLong(path.group(1)));
        if (null == app) {
            call.error(404, "app", "not_found", "App not found.");
            return;
        }
        final JsonObject json = new JsonObject();
        json.addProperty("id", app.id);
        json.addProperty("name", app.name);
        json.addProperty("description", app.description);
        json.addProperty("image_url", app.imageUrl);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("app", json);
        call.respond(200, wrapper);
    }

    /**
     * POST v15/permissions_requests.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = userToken(call);
        if (null == token) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), TYPE_KEY);
        final JsonElement appIdElement = fields.get("app_id");
        final ApiState.AppRecord app = null == appIdElement || !appIdElement.isJsonPrimitive()
                ? null : state.getApp(appIdElement.getAsLong());
        if (null == app) {
            call.error(404, "app", "not_found", "App not found.");
            return;
        }
        final String identifier = ApiCall.string(fields, "mobile_app_identifier");
        if (null == identifier || identifier.trim().isEmpty()) {
            call.error(422, TYPE_KEY, "blank", "Mobile app identifier can't be blank.");
            return;
        }
        final List<String> permissions = new ArrayList<>();
        final JsonElement keynames = fields.get("permission_keynames");
        if (null != keynames && keynames.isJsonArray()) {
            for (final JsonElement keyname : keynames.getAsJsonArray()) {
                final String name = keyname.getAsString();
                if (null == state.getPermissionDescription(name)) {
                    call.error(422, TYPE_KEY, "invalid", "Unknown permission " + name + ".");
                    return;
                }
                permissions.add(name);
            }
        }
        if (permissions.isEmpty()) {
            call.error(422, TYPE_KEY, "blank", "Permissions can't be blank.");
            return;
        }
        call.respond(201, wrap(state.addPermissionsRequest(token.userId, app.id, identifier,
                permissions)));
    }

    /**
     * GET v15/permissions_requests.
     */
    void list(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = userToken(call);
        if (null == token) {
            return;
        }
        final JsonArray list = new JsonArray();
        for (final ApiState.PermissionsRequestRecord request
                : state.getPermissionsRequests(token.userId)) {
            list.add(wrap(request));
        }
        call.respond(200, list);
    }

    /**
     * GET v15/permissions_requests/(id).
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.PermissionsRequestRecord request = usersRequest(call, path);
        if (null == request) {
            return;
        }
        call.respond(200, wrap(request));
    }

    /**
     * PUT v15/permissions_requests/(id).
     */
    void update(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.PermissionsRequestRecord request = usersRequest(call, path);
        if (null == request) {
            return;
        }
        final String answer = ApiCall.string(ApiCall.object(call.body(), TYPE_KEY), "state");
        if (!"ACCEPTED".equals(answer) && !"REJECTED".equals(answer)) {
            call.error(422, TYPE_KEY, "invalid", "State must be ACCEPTED or REJECTED.");
            return;
        }
        synchronized (state) {
            if (!"PENDING".equals(request.state)) {
                call.error(409, TYPE_KEY, "conflict", "This request was already answered.");
                return;
            }
            request.state = answer;
            if ("ACCEPTED".equals(answer)) {
                request.token = state.issueToken(request.userId,
                        new ArrayList<>(request.permissions)).token;
            }
        }
        call.respond(200, wrap(request));
    }

    /**
     * @return the request the path names, if it is the token's user's; else answers 401 or 404 and
     * gives null.
     */
    private ApiState.PermissionsRequestRecord usersRequest(final ApiCall call, final Matcher path)
            throws IOException {
        final ApiState.TokenRecord token = userToken(call);
        if (null == token) {
            return null;
        }
        final ApiState.PermissionsRequestRecord request =
                state.getPermissionsRequest(Long.parseLong(path.group(1)));
        if (null == request || request.userId != token.userId) {
            call.error(404, TYPE_KEY, "not_found", "Permissions request not found.");
            return null;
        }
        return request;
    }

    private ApiState.TokenRecord userToken(final ApiCall call) throws IOException {
        final ApiState.TokenRecord token = state.findToken(call.accessToken());
        if (null == token || null == state.getUser(token.userId)) {
            call.unauthorized();
            return null;
        }
        return token;
    }

    private JsonObject wrap(final ApiState.PermissionsRequestRecord request) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", request.id);
        json.addProperty("app_id", request.appId);
        final JsonArray permissions = new JsonArray();
        final StringBuilder description = new StringBuilder();
        for (final String keyname : request.permissions) {
            final String text = state.getPermissionDescription(keyname);
            final JsonObject permission = new JsonObject();
            permission.addProperty("keyname", keyname);
            permission.addProperty("description", text);
            permissions.add(permission);
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(text.toLowerCase(java.util.Locale.US));
        }
        json.addProperty("description", description.toString());
        json.addProperty("accept_text", "Allow");
        json.addProperty("reject_text", "Deny");
        json.add("permissions", permissions);
        json.addProperty("state", request.state);
        json.addProperty("token", request.token);
        final JsonObject wrapper = new JsonObject();
        wrapper.add(TYPE_KEY, json);
        return wrapper;
    }
}
