/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the location calls.
 * GET v15/apps/<app id>/locations[?lat=..&lng=..][&page=n] lists the app's locations (those of
 * the merchants the app displays, or all when it names none), nearest the given position first,
 * a page at a time, as [{"location": {...}}] in the shape of the app's Location model; a page with
 * more after it links to the next with "Link: <url>; rel=\"next\"". GET v15/locations/<id> shows
 * one ({"location": {...}}), GET v14/categories lists the location categories
 * ([{"category": {"id", "name"}}]) and GET v15/locations/<id>/credit answers the signed-in user's
 * credit at the location's merchant, computed as its loyalty's potential credit (RewardsHandler):
 * {"credit": {"total_amount_value": {"amount", "currency_code"}}} (401 without a user).
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Lists and shows locations, lists categories and answers a user's credit at a location.
 */
final class LocationsHandler {

    /**
     * The mean radius of the earth, in metres.
     */
    private static final double EARTH_RADIUS_METERS = 6371009.0;

    private final ApiState state;

    /**
     * Computes a user's credit at a merchant.
     */
    private final RewardsHandler rewards;

    LocationsHandler(final ApiState state) {
        this.state = state;
        rewards = new RewardsHandler(state);
    }

    /**
     * Adds the Argo Tea cafés of Chicago and their categories, the directory the stand-in starts
     * with; an order ahead there is taxed at Chicago's 10.25 %, with a $0.25 service fee.
     *
     * @param state the records to add them to.
     */
    static void addArgoTeaCafes(final ApiState state) {
        state.addCategory(1, "Tea");
        state.addCategory(2, "Cafe");
        state.addCategory(3, "Bakery");
        addCafe(state, 101, "Argo Tea Loop", 41.8837, -87.6278, "16 W Randolph St", "60601",
                "(312) 553-1551", "Mon-Fri 6:00am-8:00pm", 1, 2);
        addCafe(state, 102, "Argo Tea Michigan Ave", 41.8906, -87.6244, "333 N Michigan Ave",
                "60601", "(312) 750-9800", "Mon-Sun 6:30am-9:00pm", 1, 2, 3);
        addCafe(state, 103, "Argo Tea Lincoln Park", 41.9217, -87.6520, "958 W Armitage Ave",
                "60614", "(773) 388-1880", "Mon-Sun 7:00am-9:00pm", 1, 3);
        addCafe(state, 104, "Argo Tea Union Station", 41.8786, -87.6403, "225 S Canal St",
                "60606", "(312) 234-9300", "Mon-Fri 5:30am-8:00pm", 1);
    }

    private static void addCafe(final ApiState state, final long id, final String name,
            final double latitude, final double longitude, final String streetAddress,
            final String postalCode, final String phone, final String hours,
            final long... categories) {
        final ApiState.LocationRecord location =
                state.addLocation(id, 1, "Argo Tea", latitude, longitude);
        location.name = name;
        location.streetAddress = streetAddress;
        location.locality = "Chicago";
        location.region = "IL";
        location.postalCode = postalCode;
        location.phone = phone;
        location.hours = hours;
        location.taxRate = 1025;
        location.serviceFeeAmount = 25;
        location.pickupInstructions = "Pick up your order at the counter.";
        location.deliveryInstructions = "Your order is on its way.";
        for (final long category : categories) {
            location.categories.add(category);
        }
    }

    /**
     * GET v15/apps/(id)/locations.
     */
    void list(final ApiCall call, final Matcher path) throws IOException {
        final long appId = Long.parseLong(path.group(1));
        final ApiState.AppRecord app = state.getApp(appId);
        if (null == app) {
            call.error(404, "app", "not_found", "App not found.");
            return;
        }
        final Map<String, String> query = call.query();
        final Double latitude = parseCoordinate(query.get("lat"), 90);
        final Double longitude = parseCoordinate(query.get("lng"), 180);
        if (query.containsKey("lat") != query.containsKey("lng")
                || (query.containsKey("lat") && (null == latitude || null == longitude))) {
            call.error(422, "location", "invalid",
                    "A position needs both a valid latitude and a valid longitude.");
            return;
        }
        int page = 1;
        if (query.containsKey("page")) {
            try {
                page = Integer.parseInt(query.get("page"));
            } catch (final NumberFormatException e) {
                page = 0;
            }
            if (page < 1) {
                call.error(422, "request", "invalid", "The page must be a positive number.");
                return;
            }
        }

        final List<ApiState.LocationRecord> locations = new ArrayList<>();
        for (final ApiState.LocationRecord location : state.getLocations()) {
            if (location.shown && (app.displayMerchantIds.isEmpty()
                    || app.displayMerchantIds.contains(location.merchantId))) {
                locations.add(location);
            }
        }
        if (null != latitude) {
            Collections.sort(locations, new Comparator<ApiState.LocationRecord>() {
                @Override
                public int compare(final ApiState.LocationRecord a,
                        final ApiState.LocationRecord b) {
                    return Double.compare(distance(latitude, longitude, a),
                            distance(latitude, longitude, b));
                }
            });
        }

        final int pageSize = state.getLocationsPageSize();
        final int from = Math.min((page - 1) * pageSize, locations.size());
        final int to = Math.min(from + pageSize, locations.size());
        final JsonArray json = new JsonArray();
        for (final ApiState.LocationRecord location : locations.subList(from, to)) {
            json.add(toJson(location));
        }
        if (to < locations.size()) {
            final StringBuilder next = new StringBuilder(call.baseUrl())
                    .append("/v15/apps/").append(appId).append("/locations?");
            if (null != latitude) {
                next.append("lat=").append(encode(query.get("lat")))
                        .append("&lng=").append(encode(query.get("lng"))).append('&');
            }
            next.append("page=").append(page + 1);
            call.setResponseHeader("Link", "<" + next + ">; rel=\"next\"");
        }
        call.respond(200, json);
    }

    /**
     * GET v15/locations/(id).
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.LocationRecord location = state.getLocation(Long.parseLong(path.group(1)));
        if (null == location) {
            call.error(404, "location", "not_found", "Location not found.");
            return;
        }
        call.respond(200, toJson(location));
    }

    /**
     * GET v14/categories.
     */
    void listCategories(final ApiCall call, final Matcher path) throws IOException {
        final JsonArray json = new JsonArray();
        for (final ApiState.CategoryRecord category : state.getCategories()) {
            final JsonObject fields = new JsonObject();
            fields.addProperty("id", category.id);
            fields.addProperty("name", category.name);
            final JsonObject wrapper = new JsonObject();
            wrapper.add("category", fields);
            json.add(wrapper);
        }
        call.respond(200, json);
    }

    /**
     * GET v15/locations/(id)/credit.
     */
    void showCredit(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = state.findToken(call.accessToken());
        final ApiState.UserRecord user = null == token ? null : state.getUser(token.userId);
        if (null == user) {
            call.unauthorized();
            return;
        }
        final ApiState.LocationRecord location = state.getLocation(Long.parseLong(path.group(1)));
        if (null == location) {
            call.error(404, "location", "not_found", "Location not found.");
            return;
        }
        final JsonObject credit = new JsonObject();
        synchronized (state) {
            credit.add("total_amount_value",
                    UsersHandler.money(rewards.credit(user.id, location.merchantId)));
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("credit", credit);
        call.respond(200, wrapper);
    }

    /**
     * @param location a location.
     * @return {@code {"location": {...}}} with the fields of the app's Location model.
     */
    static JsonObject toJson(final ApiState.LocationRecord location) {
        final JsonObject json = new JsonObject();
        final JsonArray categories = new JsonArray();
        for (final Long category : location.categories) {
            categories.add(category);
        }
        json.add("categories", categories);
        json.addProperty("delivery_menu_url", location.deliveryMenuUrl);
        json.addProperty("extended_address", location.extendedAddress);
        json.addProperty("hours", location.hours);
        json.addProperty("id", location.id);
        json.addProperty("latitude", location.latitude);
        json.addProperty("locality", location.locality);
        json.addProperty("longitude", location.longitude);
        json.addProperty("merchant_id", location.merchantId);
        json.addProperty("merchant_name", location.merchantName);
        json.addProperty("name", location.name);
        json.addProperty("phone", location.phone);
        json.addProperty("pickup_menu_url", location.pickupMenuUrl);
        json.addProperty("postal_code", location.postalCode);
        json.addProperty("region", location.region);
        json.addProperty("shown", location.shown);
        json.addProperty("street_address", location.streetAddress);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("location", json);
        return wrapper;
    }

    /**
     * @param text a coordinate in degrees, or null.
     * @param limit the largest magnitude it may have.
     * @return the coordinate, or null if missing, not a number or out of range.
     */
    private static Double parseCoordinate(final String text, final double limit) {
        if (null == text) {
            return null;
        }
        try {
            final double value = Double.parseDouble(text);
            return Double.isNaN(value) || Math.abs(value) > limit ? null : value;
        } catch (final NumberFormatException e) {
            return null;
        }
    }

    /**
     * @return the great-circle distance in metres from the position to the location.
     */
    static double distance(final double latitude, final double longitude,
            final ApiState.LocationRecord location) {
        final double lat1 = Math.toRadians(latitude);
        final double lat2 = Math.toRadians(location.latitude);
        final double dLat = lat2 - lat1;
        final double dLng = Math.toRadians(location.longitude - longitude);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String encode(final String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
