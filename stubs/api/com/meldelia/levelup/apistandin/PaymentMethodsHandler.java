/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the user's cards, payment
 * method and carrier billing. No card is charged and no carrier is called: cards and carrier
 * accounts are records in ApiState.
 *
 * v14/credit_cards: POST adds a card ({"credit_card": {"number", "cvv", "expiration_month",
 * "expiration_year", "postal_code"}}; the number must pass its check digit, the card must not
 * have expired, the security code is 3 or 4 digits; else 422 with the errors) and makes it the
 * card on file, so the user can be issued a payment token; GET lists the cards
 * ([{"credit_card": {...}}]); PUT credit_cards/<id> makes a card the card on file; DELETE deletes
 * one. Each card answers {"id", "description", "type", "expiration_month", "expiration_year",
 * "promoted"} (the app's CreditCard model).
 *
 * v15/users/payment_method: GET answers {"payment_method": {"type", "description",
 * "payment_preference_type", "metadata"}} for the card on file (type "credit_card", or
 * "debit_card" for a debit-only card) or else a finalized carrier account ("carrier_account"),
 * 404 for none; DELETE removes the user's cards and carrier accounts. GET
 * v15/users/payment_options_summary answers the two payment preferences the payment method offers
 * ({"payment_options_summary": {"options", "preload_value_amount", "monthly_billing_day"}}) and PUT
 * v15/users/payment_preference ({"payment_preference": {"preload"}}) chooses preloading or not.
 *
 * v15/carrier_accounts: POST creates a carrier account ({"carrier_account": {"id", "ev_url"}});
 * GET carrier_accounts/<id> answers 202 while the server works on the last step, then the account
 * with its ev_url until the account is finalized; the ev_url (carrier/ev/<token>, which stands for
 * the carrier's number lookup) answers {"carrier", "mobile_device_number"}, the number being the
 * one on the user's record (404 without one); PUT carrier_accounts/<id> ({"carrier_account":
 * {"carrier", "mobile_device_number"}}) finalizes it if they match what the carrier named.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;

/**
 * Keeps the user's cards, payment method and carrier accounts.
 */
final class PaymentMethodsHandler {

    /**
     * The carrier whose accounts can be billed.
     */
    static final String CARRIER = "sprint";

    /**
     * What a preload adds, what it is reloaded below, and the monthly bill's day and limit.
     */
    static final long PRELOAD_VALUE_AMOUNT = 2000;
    static final long PRELOAD_RELOAD_THRESHOLD = 500;
    static final int MONTHLY_BILLING_DAY = 1;
    static final long MONTHLY_TRANSACTION_LIMIT = 10000;

    private final ApiState state;

    PaymentMethodsHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * @param call a request.
     * @return the access token's user, or null (401 answered).
     * @throws IOException if the answer cannot be written.
     */
    private ApiState.UserRecord user(final ApiCall call) throws IOException {
        final ApiState.TokenRecord access = state.findToken(call.accessToken());
        final ApiState.UserRecord user = null == access ? null : state.getUser(access.userId);
        if (null == user) {
            call.unauthorized();
        }
        return user;
    }

    /**
     * POST v14/credit_cards.
     */
    void createCard(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "credit_card");
        final String number = digits(ApiCall.string(fields, "number"));
        final String cvv = digits(ApiCall.string(fields, "cvv"));
        final int month = integer(ApiCall.string(fields, "expiration_month"));
        final int year = integer(ApiCall.string(fields, "expiration_year"));
        final String postalCode = ApiCall.string(fields, "postal_code");
        final JsonArray errors = new JsonArray();
        if (!luhn(number)) {
            errors.add(ApiCall.errorObject("credit_card", "invalid",
                    "The card number is not valid."));
        }
        final Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year < now.get(Calendar.YEAR)
                || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)) {
            errors.add(ApiCall.errorObject("credit_card", "expired", "The card has expired."));
        }
        if (cvv.length() < 3 || cvv.length() > 4) {
            errors.add(ApiCall.errorObject("credit_card", "invalid",
                    "The security code is not valid."));
        }
        if (null == postalCode || postalCode.trim().isEmpty()) {
            errors.add(ApiCall.errorObject("credit_card", "blank",
                    "The postal code can't be blank."));
        }
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }
        final ApiState.CardRecord card = new ApiState.CardRecord(user.id,
                number.substring(number.length() - 4), false);
        card.type = issuer(number);
        card.expirationMonth = month;
        card.expirationYear = year;
        state.addCard(card);
        call.respond(200, cardJson(card, true));
    }

    /**
     * GET v14/credit_cards.
     */
    void listCards(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        final JsonArray list = new JsonArray();
        synchronized (state) {
            final ApiState.CardRecord onFile = state.getCardOnFile(user.id);
            for (final ApiState.CardRecord card : state.getCards(user.id)) {
                list.add(cardJson(card, card == onFile));
            }
        }
        call.respond(200, list);
    }

    /**
     * PUT v14/credit_cards/<id>.
     */
    void promoteCard(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        final ApiState.CardRecord card = state.promoteCard(user.id, Long.parseLong(path.group(1)));
        if (null == card) {
            call.error(404, "credit_card", "not_found", "No such card.");
        } else {
            call.respond(200, cardJson(card, true));
        }
    }

    /**
     * DELETE v14/credit_cards/<id>.
     */
    void deleteCard(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        if (state.deleteCard(user.id, Long.parseLong(path.group(1)))) {
            call.respondEmpty(204);
        } else {
            call.error(404, "credit_card", "not_found", "No such card.");
        }
    }

    /**
     * GET v15/users/payment_method.
     */
    void showPaymentMethod(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        final JsonObject method = new JsonObject();
        final ApiState.CardRecord card = state.getCardOnFile(user.id);
        final ApiState.CarrierAccountRecord account = state.getFinalizedCarrierAccount(user.id);
        if (null != card) {
            method.addProperty("type", card.debitOnly ? "debit_card" : "credit_card");
            method.addProperty("description", description(card));
            final JsonObject metadata = new JsonObject();
            metadata.addProperty("expiration_month", card.expirationMonth);
            metadata.addProperty("expiration_year", card.expirationYear);
            metadata.addProperty("issuer", card.type);
            metadata.addProperty("last4", card.last4);
            method.add("metadata", metadata);
        } else if (null != account) {
            method.addProperty("type", "carrier_account");
            method.addProperty("description", "Sprint " + account.mobileDeviceNumber);
            final JsonObject metadata = new JsonObject();
            metadata.addProperty("carrier_name", "Sprint");
            method.add("metadata", metadata);
        } else {
            call.error(404, "payment_method", "not_found", "You have no payment method.");
            return;
        }
        if (state.isPreloadPreferred(user.id)) {
            method.addProperty("payment_preference_type", "PRELOAD");
            method.add("preload_value_amount", money(PRELOAD_VALUE_AMOUNT));
            method.add("preload_reload_threshold_amount", money(PRELOAD_RELOAD_THRESHOLD));
        } else if (null == card) {
            method.addProperty("payment_preference_type", "MONTHLY_BILLING");
            method.addProperty("monthly_billing_day", MONTHLY_BILLING_DAY);
            method.add("monthly_transaction_limit_amount", money(MONTHLY_TRANSACTION_LIMIT));
        } else {
            method.addProperty("payment_preference_type", "NONE");
        }
        final JsonObject json = new JsonObject();
        json.add("payment_method", method);
        call.respond(200, json);
    }

    /**
     * GET v15/users/payment_options_summary: a card is charged per payment or preloaded, a
     * carrier account is billed monthly or preloaded.
     */
    void showPaymentOptions(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        final boolean card = null != state.getCardOnFile(user.id);
        if (!card && null == state.getFinalizedCarrierAccount(user.id)) {
            call.error(404, "payment_method", "not_found", "You have no payment method.");
            return;
        }
        final JsonArray options = new JsonArray();
        options.add(card ? "NONE" : "MONTHLY_BILLING");
        options.add("PRELOAD");
        final JsonObject summary = new JsonObject();
        summary.add("options", options);
        summary.add("preload_value_amount", money(PRELOAD_VALUE_AMOUNT));
        summary.addProperty("monthly_billing_day", MONTHLY_BILLING_DAY);
        final JsonObject json = new JsonObject();
        json.add("payment_options_summary", summary);
        call.respond(200, json);
    }

    /**
     * PUT v15/users/payment_preference ({"payment_preference": {"preload"}}).
     */
    void updatePaymentPreference(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "payment_preference");
        if (null == state.getCardOnFile(user.id)
                && null == state.getFinalizedCarrierAccount(user.id)) {
            call.error(422, "payment_preference", "invalid",
                    "Add a payment method before choosing how it is charged.");
            return;
        }
        state.setPreloadPreference(user.id, "true".equals(ApiCall.string(fields, "preload")));
        showPaymentMethod(call, path);
    }

    private static JsonObject money(final long cents) {
        final JsonObject money = new JsonObject();
        money.addProperty("amount", cents);
        money.addProperty("currency_code", "USD");
        return money;
    }

    /**
     * DELETE v15/users/payment_method.
     */
    void deletePaymentMethod(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        synchronized (state) {
            state.removeCards(user.id);
            state.removeCarrierAccounts(user.id);
        }
        call.respondEmpty(204);
    }

    /**
     * POST v15/carrier_accounts.
     */
    void createCarrierAccount(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return;
        }
        ApiCall.object(call.body(), "carrier_account");
        final ApiState.CarrierAccountRecord account = state.addCarrierAccount(user.id);
        call.respond(201, carrierAccountJson(call, account, false));
    }

    /**
     * GET v15/carrier_accounts/<id>.
     */
    void showCarrierAccount(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.CarrierAccountRecord account = carrierAccount(call, path);
        if (null == account) {
            return;
        }
        synchronized (state) {
            if (account.pendingPolls > 0) {
                account.pendingPolls--;
                call.respondEmpty(202);
                return;
            }
        }
        call.respond(200, carrierAccountJson(call, account, !account.finalized));
    }

    /**
     * PUT v15/carrier_accounts/<id>.
     */
    void updateCarrierAccount(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.CarrierAccountRecord account = carrierAccount(call, path);
        if (null == account) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "carrier_account");
        final String carrier = ApiCall.string(fields, "carrier");
        final String number = digits(ApiCall.string(fields, "mobile_device_number"));
        final ApiState.UserRecord user = state.getUser(account.userId);
        if (!CARRIER.equals(carrier) || number.isEmpty()
                || !number.equals(digits(user.phone))) {
            call.error(422, "carrier_account", "invalid",
                    "The carrier could not confirm this phone's account.");
            return;
        }
        synchronized (state) {
            account.carrier = carrier;
            account.mobileDeviceNumber = number;
            account.finalized = true;
            account.pendingPolls = 1;
        }
        call.respond(200, carrierAccountJson(call, account, false));
    }

    /**
     * GET carrier/ev/<token>: the carrier names the phone's account.
     */
    void verifyCarrierAccount(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.CarrierAccountRecord account =
                state.findCarrierAccountByEvToken(path.group(1));
        final ApiState.UserRecord user = null == account ? null : state.getUser(account.userId);
        if (null == user || digits(user.phone).isEmpty()) {
            call.error(404, "carrier_account", "not_found",
                    "The carrier does not know this phone.");
            return;
        }
        final JsonObject json = new JsonObject();
        json.addProperty("carrier", CARRIER);
        json.addProperty("mobile_device_number", digits(user.phone));
        call.respond(200, json);
    }

    private ApiState.CarrierAccountRecord carrierAccount(final ApiCall call, final Matcher path)
            throws IOException {
        final ApiState.UserRecord user = user(call);
        if (null == user) {
            return null;
        }
        final ApiState.CarrierAccountRecord account =
                state.getCarrierAccount(Long.parseLong(path.group(1)));
        if (null == account || account.userId != user.id) {
            call.error(404, "carrier_account", "not_found", "No such carrier account.");
            return null;
        }
        return account;
    }

    private static JsonObject carrierAccountJson(final ApiCall call,
            final ApiState.CarrierAccountRecord account, final boolean withEvUrl) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("id", account.id);
        if (withEvUrl) {
            fields.addProperty("ev_url", call.baseUrl() + "/carrier/ev/" + account.evToken);
        } else {
            fields.add("ev_url", JsonNull.INSTANCE);
        }
        final JsonObject json = new JsonObject();
        json.add("carrier_account", fields);
        return json;
    }

    private static JsonObject cardJson(final ApiState.CardRecord card, final boolean promoted) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("id", card.id);
        fields.addProperty("description", description(card));
        fields.addProperty("type", card.type);
        fields.addProperty("expiration_month", String.valueOf(card.expirationMonth));
        fields.addProperty("expiration_year", String.valueOf(card.expirationYear));
        fields.addProperty("promoted", promoted);
        final JsonObject json = new JsonObject();
        json.add("credit_card", fields);
        return json;
    }

    private static String description(final ApiState.CardRecord card) {
        return card.type + " ending in " + card.last4;
    }

    /**
     * @param number a card number.
     * @return its issuer, by the number's first digits.
     */
    static String issuer(final String number) {
        if (number.startsWith("34") || number.startsWith("37")) {
            return "American Express";
        } else if (number.startsWith("4")) {
            return "Visa";
        } else if (number.matches("5[1-5].*|2[2-7].*")) {
            return "MasterCard";
        } else if (number.startsWith("6011") || number.startsWith("65")) {
            return "Discover";
        }
        return "Card";
    }

    /**
     * @param number digits.
     * @return whether they are 12 to 19 digits with a right check digit (Luhn).
     */
    static boolean luhn(final String number) {
        if (number.length() < 12 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (1 == i % 2) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return 0 == sum % 10;
    }

    private static String digits(final String text) {
        return null == text ? "" : text.replaceAll("[^0-9]", "");
    }

    private static int integer(final String text) {
        try {
            return null == text ? 0 : Integer.parseInt(text.trim());
        } catch (final NumberFormatException e) {
            return 0;
        }
    }
}
