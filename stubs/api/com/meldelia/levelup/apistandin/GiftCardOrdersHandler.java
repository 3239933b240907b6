/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): POST v15/users/gift_card_value_orders
 * places a gift card order of the access token's user, {"gift_card_value_order": {"merchant_id",
 * "recipient_email", "recipient_name", "recipient_message", "value_amount": {"amount",
 * "currency_code"}}} (the app's GiftCardValueOrder model). It is accepted only from a user who
 * would be issued a payment token (a card on file that is not debit-only), for a known merchant,
 * a valid recipient address and a value from $1 to $1,000 in US dollars; it answers the order
 * placed, or 422 with the errors.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Places gift card orders.
 */
final class GiftCardOrdersHandler {

    /**
     * The least value of a gift card, in cents.
     */
    static final long MIN_VALUE = 100;

    /**
     * The greatest value of a gift card, in cents.
     */
    static final long MAX_VALUE = 100000;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final ApiState state;

    GiftCardOrdersHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * POST v15/users/gift_card_value_orders.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord access = state.findToken(call.accessToken());
        final ApiState.UserRecord user = null == access ? null : state.getUser(access.userId);
        if (null == user) {
            call.unauthorized();
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "gift_card_value_order");

        final ApiState.CardRecord card = state.getCardOnFile(user.id);
        if (null == card) {
            call.error(422, "gift_card_value_order", "no_credit_card",
                    "You need a credit card on file to buy a gift card.");
            return;
        }
        if (card.debitOnly) {
            call.error(422, "gift_card_value_order", "debit_card_only",
                    "Your card only allows debit transactions.");
            return;
        }

        final JsonArray errors = new JsonArray();
        final long merchantId = number(fields.get("merchant_id"), -1);
        if (!state.isMerchant(merchantId)) {
            errors.add(ApiCall.errorObject("gift_card_value_order", "invalid",
                    "Merchant was not found."));
        }
        final String email = trimmed(ApiCall.string(fields, "recipient_email"));
        if (null == email) {
            errors.add(ApiCall.errorObject("gift_card_value_order", "blank",
                    "Recipient email can't be blank."));
        } else if (!EMAIL.matcher(email).matches()) {
            errors.add(ApiCall.errorObject("gift_card_value_order", "invalid",
                    "Recipient email is not valid."));
        }
        final JsonElement value = fields.get("value_amount");
        long amount = -1;
        String currency = null;
        if (null != value && value.isJsonObject()) {
            amount = number(value.getAsJsonObject().get("amount"), -1);
            currency = ApiCall.string(value.getAsJsonObject(), "currency_code");
        } else if (null != value && value.isJsonPrimitive()) {
            amount = number(value, -1);
            currency = "USD";
        }
        if (!"USD".equals(currency)) {
            errors.add(ApiCall.errorObject("gift_card_value_order", "invalid",
                    "Gift cards are sold in US dollars."));
        } else if (amount < MIN_VALUE || amount > MAX_VALUE) {
            errors.add(ApiCall.errorObject("gift_card_value_order", "invalid",
                    "Value amount must be from $1 to $1,000."));
        }
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }

        final ApiState.GiftCardOrderRecord order = state.addGiftCardOrder(user.id, merchantId,
                email, trimmed(ApiCall.string(fields, "recipient_name")),
                trimmed(ApiCall.string(fields, "recipient_message")), amount);

        final JsonObject json = new JsonObject();
        json.addProperty("merchant_id", order.merchantId);
        json.addProperty("recipient_email", order.recipientEmail);
        json.addProperty("recipient_message", order.recipientMessage);
        json.addProperty("recipient_name", order.recipientName);
        final JsonObject money = new JsonObject();
        money.addProperty("amount", order.valueAmount);
        money.addProperty("currency_code", "USD");
        json.add("value_amount", money);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("gift_card_value_order", json);
        call.respond(200, wrapper);
    }

    /**
     * @param element a JSON value.
     * @param otherwise the answer when it is not a whole number.
     * @return its value as a whole number.
     */
    private static long number(final JsonElement element, final long otherwise) {
        long result = otherwise;
        if (null != element && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isNumber()) {
            final double value = element.getAsDouble();
            if (value == Math.rint(value)) {
                result = (long) value;
            }
        }
        return result;
    }

    /**
     * @param text a text, or null.
     * @return it without surrounding white space, or null if that leaves nothing.
     */
    private static String trimmed(final String text) {
        final String result = null == text ? null : text.trim();
        return null == result || result.isEmpty() ? null : result;
    }
}
