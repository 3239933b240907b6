/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the app constants call,
 * GET v15/white_label_apps/<app id>?api_key=..., answered with {"app": {...}} in the shape of the
 * app's AppConstants model; 404 for an unknown app, 422 when the API key is not that app's.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Shows the app constants.
 */
final class AppsHandler {

    private final ApiState state;

    AppsHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/white_label_apps/(id).
     */
    void showConstants(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.AppRecord app = state.getApp(Long.parseLong(path.group(1)));
        if (null == app) {
            call.error(404, "app", "not_found", "App not found.");
            return;
        }
        if (!app.apiKey.equals(call.query().get("api_key"))) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        final JsonObject json = new JsonObject();
        json.addProperty("id", app.id);
        json.addProperty("name", app.name);
        json.addProperty("description", app.description);
        json.addProperty("image_url", app.imageUrl);
        json.addProperty("menu_url", app.menuUrl);
        json.addProperty("online_order_url", app.onlineOrderUrl);
        json.addProperty("android_deeplink_prefix", app.androidDeeplinkPrefix);
        json.addProperty("ios_deeplink_prefix", app.iosDeeplinkPrefix);
        json.addProperty("windows_deeplink_prefix", app.windowsDeeplinkPrefix);
        final JsonObject attributes = new JsonObject();
        for (final Map.Entry<String, String> entry : app.customAttributes.entrySet()) {
            attributes.addProperty(entry.getKey(), entry.getValue());
        }
        json.add("custom_attributes", attributes);
        final JsonArray merchantIds = new JsonArray();
        for (final Long merchantId : app.displayMerchantIds) {
            merchantIds.add(merchantId);
        }
        json.add("display_merchant_ids", merchantIds);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("app", json);
        call.respond(200, wrapper);
    }
}
