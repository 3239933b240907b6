/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): support tickets. POST
 * v14/tickets files {"ticket": {"body", "category"}} for the access token's user and answers 201
 * with {"ticket": {"id", "user_id", "body", "category", "created_at"}}; a blank body or category
 * answers 422 with the errors, a missing or bad token 401.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Files support tickets.
 */
final class TicketsHandler {

    private final ApiState state;

    TicketsHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * POST v14/tickets.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = state.findToken(call.accessToken());
        if (null == token || null == state.getUser(token.userId)) {
            call.unauthorized();
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "ticket");
        final String body = ApiCall.string(fields, "body");
        final String category = ApiCall.string(fields, "category");
        final JsonArray errors = new JsonArray();
        if (null == body || body.trim().isEmpty()) {
            errors.add(ApiCall.errorObject("ticket", "blank", "Body can't be blank."));
        }
        if (null == category || category.trim().isEmpty()) {
            errors.add(ApiCall.errorObject("ticket", "blank", "Category can't be blank."));
        }
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }
        final ApiState.TicketRecord ticket = state.addTicket(token.userId, body, category);
        final JsonObject json = new JsonObject();
        json.addProperty("id", ticket.id);
        json.addProperty("user_id", ticket.userId);
        json.addProperty("body", ticket.body);
        json.addProperty("category", ticket.category);
        json.addProperty("created_at", ticket.createdAt);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("ticket", json);
        call.respond(201, wrapper);
    }
}
