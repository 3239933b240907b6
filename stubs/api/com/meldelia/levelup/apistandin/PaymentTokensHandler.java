/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): GET v15/payment_token answers
 * the access token's user's payment token, {"payment_token": {"id", "data", "message", "action"}}
 * (the app's PaymentToken model), when the user has a card on file that can pay or, without a
 * card, a finalized carrier billing account. Otherwise it answers 404 with the error the app reads
 * to say why: "no_credit_card" without either, "debit_card_only" for a card that takes only debit
 * transactions.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Issues payment tokens to users with a card on file or a carrier billing account.
 */
final class PaymentTokensHandler {

    private final ApiState state;

    PaymentTokensHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/payment_token.
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord access = state.findToken(call.accessToken());
        final ApiState.UserRecord user = null == access ? null : state.getUser(access.userId);
        if (null == user) {
            call.unauthorized();
            return;
        }
        final ApiState.CardRecord card = state.getCardOnFile(user.id);
        if (null == card && null == state.getFinalizedCarrierAccount(user.id)) {
            call.error(404, "payment_token", "no_credit_card",
                    "You need a credit card on file to pay.");
            return;
        }
        if (null != card && card.debitOnly) {
            call.error(404, "payment_token", "debit_card_only",
                    "Your card only allows debit transactions.");
            return;
        }
        final ApiState.PaymentTokenRecord token = state.paymentToken(user.id);
        final JsonObject fields = new JsonObject();
        fields.addProperty("id", token.id);
        fields.addProperty("data", token.data);
        fields.add("message", JsonNull.INSTANCE);
        fields.add("action", JsonNull.INSTANCE);
        final JsonObject json = new JsonObject();
        json.add("payment_token", fields);
        call.respond(200, json);
    }
}
