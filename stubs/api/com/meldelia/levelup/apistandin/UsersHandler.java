/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the user calls. POST v15/users
 * signs up ({"api_key", "user": {"email", "password", "first_name", "last_name", ...}}), GET
 * v15/users answers the access token's user and PUT v15/users updates the fields sent
 * ({"user": {...}}, "custom_attributes" merged, "new_password" to change the password); each
 * answers {"user": {...}} in the shape of the app's User model, its counts and amounts computed
 * from the user's orders (refunded ones left out) and rewards. Sign-up and updates are
 * validated (blank, invalid or taken email, short password) with 422 and the errors.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signs users up, shows them and updates them.
 */
final class UsersHandler {

    /**
     * The shortest password accepted.
     */
    static final int MIN_PASSWORD_LENGTH = 6;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final ApiState state;

    /**
     * Computes a user's credit at a merchant.
     */
    private final RewardsHandler rewards;

    UsersHandler(final ApiState state) {
        this.state = state;
        rewards = new RewardsHandler(state);
    }

    /**
     * POST v15/users.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final JsonObject body = call.body();
        if (!state.isApiKey(ApiCall.string(body, "api_key"))) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        final JsonObject fields = ApiCall.object(body, "user");
        final String email = ApiCall.string(fields, "email");
        final String password = ApiCall.string(fields, "password");
        final JsonArray errors = new JsonArray();
        checkEmail(email, null, errors);
        checkPassword(password, errors);
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }
        final ApiState.UserRecord user;
        synchronized (state) {
            if (null != state.findUserByEmail(email)) {
                call.error(422, "user", "taken", "Email has already been taken.");
                return;
            }
            user = state.addUser(email.trim(), password, ApiCall.string(fields, "first_name"),
                    ApiCall.string(fields, "last_name"));
            user.termsAcceptedAt = Instant.now().toString();
            apply(user, fields);
        }
        call.respond(201, toJson(user));
    }

    /**
     * GET v15/users.
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null != user) {
            call.respond(200, toJson(user));
        }
    }

    /**
     * PUT v15/users.
     */
    void update(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "user");
        final JsonArray errors = new JsonArray();
        if (fields.has("email")) {
            checkEmail(ApiCall.string(fields, "email"), user, errors);
        }
        if (fields.has("new_password")) {
            checkPassword(ApiCall.string(fields, "new_password"), errors);
        }
        if (fields.has("gender") && null != ApiCall.string(fields, "gender")
                && !"male".equals(ApiCall.string(fields, "gender"))
                && !"female".equals(ApiCall.string(fields, "gender"))) {
            errors.add(ApiCall.errorObject("user", "invalid", "Gender is not valid."));
        }
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }
        synchronized (state) {
            apply(user, fields);
        }
        call.respond(200, toJson(user));
    }

    /**
     * Adds an error if the email is blank, malformed or another user's.
     */
    private void checkEmail(final String email, final ApiState.UserRecord self,
            final JsonArray errors) {
        if (null == email || email.trim().isEmpty()) {
            errors.add(ApiCall.errorObject("user", "blank", "Email can't be blank."));
        } else if (!EMAIL.matcher(email.trim()).matches()) {
            errors.add(ApiCall.errorObject("user", "invalid", "Email is not valid."));
        } else {
            final ApiState.UserRecord owner = state.findUserByEmail(email);
            if (null != owner && owner != self) {
                errors.add(ApiCall.errorObject("user", "taken", "Email has already been taken."));
            }
        }
    }

    /**
     * Adds an error if the password is blank or too short.
     */
    private static void checkPassword(final String password, final JsonArray errors) {
        if (null == password || password.isEmpty()) {
            errors.add(ApiCall.errorObject("user", "blank", "Password can't be blank."));
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            errors.add(ApiCall.errorObject("user", "invalid", "Password is too short (minimum is "
                    + MIN_PASSWORD_LENGTH + " characters)."));
        }
    }

    /**
     * Copies the fields sent onto the user.
     */
    private static void apply(final ApiState.UserRecord user, final JsonObject fields) {
        if (fields.has("email")) {
            user.email = ApiCall.string(fields, "email").trim();
        }
        if (fields.has("new_password")) {
            user.password = ApiCall.string(fields, "new_password");
        }
        if (fields.has("first_name")) {
            user.firstName = ApiCall.string(fields, "first_name");
        }
        if (fields.has("last_name")) {
            user.lastName = ApiCall.string(fields, "last_name");
        }
        if (fields.has("phone")) {
            user.phone = ApiCall.string(fields, "phone");
        }
        if (fields.has("gender")) {
            user.gender = ApiCall.string(fields, "gender");
        }
        if (fields.has("born_at")) {
            user.bornAt = ApiCall.string(fields, "born_at");
        }
        final JsonElement attributes = fields.get("custom_attributes");
        if (null != attributes && attributes.isJsonObject()) {
            for (final Map.Entry<String, JsonElement> entry
                    : attributes.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonNull()) {
                    user.customAttributes.remove(entry.getKey());
                } else {
                    user.customAttributes.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
    }

    /**
     * @param user a user.
     * @return {@code {"user": {...}}} with the fields of the app's User model: the orders and the
     * merchants they were at, the credit at those merchants and the locations' ones, and the
     * credit the orders applied.
     */
    private JsonObject toJson(final ApiState.UserRecord user) {
        final Set<Long> merchants = new LinkedHashSet<>();
        long orders = 0;
        long saved = 0;
        long credit = 0;
        synchronized (state) {
            for (final ApiState.OrderRecord order : state.getOrders(user.id)) {
                if (null == order.refundedAt) {
                    orders++;
                    saved += order.creditAppliedAmount;
                    if (null != order.merchantId) {
                        merchants.add(order.merchantId);
                    }
                }
            }
            final Set<Long> withCredit = new LinkedHashSet<>(merchants);
            for (final ApiState.LocationRecord location : state.getLocations()) {
                withCredit.add(location.merchantId);
            }
            for (final Long merchantId : withCredit) {
                credit += rewards.credit(user.id, merchantId);
            }
        }
        final JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("email", user.email);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.addProperty("phone", user.phone);
        json.addProperty("gender", user.gender);
        json.addProperty("born_at", user.bornAt);
        json.addProperty("terms_accepted_at", user.termsAcceptedAt);
        json.addProperty("connected_to_facebook", false);
        json.addProperty("debit_card_only", false);
        json.addProperty("merchants_visited_count", merchants.size());
        json.addProperty("orders_count", orders);
        json.add("global_credit", money(credit));
        json.add("total_savings", money(saved));
        final JsonObject attributes = new JsonObject();
        for (final Map.Entry<String, String> entry : user.customAttributes.entrySet()) {
            attributes.addProperty(entry.getKey(), entry.getValue());
        }
        json.add("custom_attributes", attributes);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("user", json);
        return wrapper;
    }

    /**
     * @param cents an amount in cents.
     * @return {@code {"amount", "currency_code"}}, as the app's MonetaryValue reads it.
     */
    static JsonObject money(final long cents) {
        final JsonObject json = new JsonObject();
        json.addProperty("amount", cents);
        json.addProperty("currency_code", "USD");
        return json;
    }
}
