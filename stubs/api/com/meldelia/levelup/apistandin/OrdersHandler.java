/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the orders of the access
 * token's user. GET v15/users/orders answers a page of them, newest first, as
 * [{"order": {...}}, ...] in the shape of the app's Order model, with a
 * Link: <...v15/users/orders?page=N>; rel="next" header while more pages follow. GET
 * v15/orders/<uuid>/interstitial answers {"interstitial": {"type", "title", "callout_text",
 * "description_html", "image_url", "action": {...}}}, or 404 if the order has none. POST
 * v15/orders/<uuid>/feedback keeps {"feedback": {"question_text", "rating", "comment"}} (a rating
 * of 1 to 5 stars, else 422) and answers 201 with it. Another user's order is 404; a missing or
 * bad token 401.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Pages a user's orders and answers for their interstitials and feedback.
 */
final class OrdersHandler {

    /**
     * The number of orders on a page of the history.
     */
    static final int PAGE_SIZE = 10;

    private final ApiState state;

    OrdersHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/users/orders[?page=N], N from 1.
     */
    void list(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        int page = 1;
        final String pageParam = call.query().get("page");
        if (null != pageParam) {
            try {
                page = Integer.parseInt(pageParam);
            } catch (final NumberFormatException e) {
                page = 0;
            }
            if (page < 1) {
                call.error(422, "request", "invalid", "Page must be a number from 1.");
                return;
            }
        }
        final JsonArray json = new JsonArray();
        synchronized (state) {
            final List<ApiState.OrderRecord> orders = state.getOrders(user.id);
            final int from = Math.min((page - 1) * PAGE_SIZE, orders.size());
            final int to = Math.min(from + PAGE_SIZE, orders.size());
            for (final ApiState.OrderRecord order : orders.subList(from, to)) {
                json.add(toJson(order));
            }
            if (to < orders.size()) {
                call.setResponseHeader("Link", "<" + call.baseUrl() + "/v15/users/orders?page="
                        + (page + 1) + ">; rel=\"next\"");
            }
        }
        call.respond(200, json);
    }

    /**
     * GET v15/orders/(uuid)/interstitial.
     */
    void showInterstitial(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.OrderRecord order = findUsersOrder(call, path.group(1));
        if (null == order) {
            return;
        }
        final JsonObject json = new JsonObject();
        synchronized (state) {
            final ApiState.InterstitialRecord interstitial = order.interstitial;
            if (null == interstitial) {
                call.error(404, "interstitial", "not_found", "This order has no interstitial.");
                return;
            }
            json.addProperty("type", interstitial.type);
            json.addProperty("title", interstitial.title);
            json.addProperty("callout_text", interstitial.calloutText);
            json.addProperty("description_html", interstitial.descriptionHtml);
            json.addProperty("image_url", interstitial.imageUrl);
            if (!interstitial.action.isEmpty()) {
                final JsonObject action = new JsonObject();
                for (final Map.Entry<String, String> entry : interstitial.action.entrySet()) {
                    action.addProperty(entry.getKey(), entry.getValue());
                }
                json.add("action", action);
            }
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("interstitial", json);
        call.respond(200, wrapper);
    }

    /**
     * POST v15/orders/(uuid)/feedback.
     */
    void createFeedback(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.OrderRecord order = findUsersOrder(call, path.group(1));
        if (null == order) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "feedback");
        final String question = ApiCall.string(fields, "question_text");
        final String comment = ApiCall.string(fields, "comment");
        final JsonElement ratingElement = fields.get("rating");
        int rating = 0;
        if (null != ratingElement && ratingElement.isJsonPrimitive()
                && ratingElement.getAsJsonPrimitive().isNumber()) {
            rating = ratingElement.getAsInt();
        }
        final JsonArray errors = new JsonArray();
        if (rating < 1 || rating > 5) {
            errors.add(ApiCall.errorObject("feedback", "invalid",
                    "Please rate your visit from 1 to 5 stars."));
        }
        if (null == question || question.trim().isEmpty()) {
            errors.add(ApiCall.errorObject("feedback", "blank", "Question text can't be blank."));
        }
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }
        final ApiState.FeedbackRecord feedback =
                state.addFeedback(order, question, rating, comment);
        final JsonObject json = new JsonObject();
        json.addProperty("question_text", feedback.questionText);
        json.addProperty("rating", feedback.rating);
        json.addProperty("comment", feedback.comment);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("feedback", json);
        call.respond(201, wrapper);
    }

    /**
     * @param call the request.
     * @param uuid an order's uuid.
     * @return the order if it is the access token's user's, or null after answering 401 or 404.
     * @throws IOException if the answer cannot be written.
     */
    private ApiState.OrderRecord findUsersOrder(final ApiCall call, final String uuid)
            throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return null;
        }
        final ApiState.OrderRecord order = state.findOrder(uuid);
        if (null == order || order.userId != user.id) {
            call.error(404, "order", "not_found", "Order not found.");
            return null;
        }
        return order;
    }

    /**
     * @param order an order.
     * @return {@code {"order": {...}}} with the fields of the app's Order model: the total is what
     *         was charged (spend and tip, less the credit applied).
     */
    static JsonObject toJson(final ApiState.OrderRecord order) {
        final JsonObject json = new JsonObject();
        json.addProperty("uuid", order.uuid);
        json.addProperty("created_at", order.createdAt);
        json.addProperty("transacted_at", order.createdAt);
        json.addProperty("merchant_name", order.merchantName);
        json.addProperty("merchant_web_service_id", order.merchantId);
        json.addProperty("location_name", order.locationName);
        json.addProperty("location_web_service_id", order.locationId);
        json.addProperty("location_street_address", order.locationStreetAddress);
        json.addProperty("location_locality", order.locationLocality);
        json.addProperty("location_region", order.locationRegion);
        json.addProperty("location_postal_code", order.locationPostalCode);
        json.addProperty("refunded_at", order.refundedAt);
        json.add("spend_amount", UsersHandler.money(order.spendAmount));
        json.add("requested_spend_amount", UsersHandler.money(order.spendAmount));
        json.add("tip_amount", UsersHandler.money(order.tipAmount));
        json.add("requested_total_amount",
                UsersHandler.money(order.spendAmount + order.tipAmount));
        json.add("credit_applied_amount", UsersHandler.money(order.creditAppliedAmount));
        json.add("credit_earned_amount", UsersHandler.money(order.creditEarnedAmount));
        json.add("total_amount", UsersHandler.money(
                Math.max(0, order.spendAmount + order.tipAmount - order.creditAppliedAmount)));
        final JsonObject wrapper = new JsonObject();
        wrapper.add("order", json);
        return wrapper;
    }
}
