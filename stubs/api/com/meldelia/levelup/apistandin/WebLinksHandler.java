/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the web links of a location,
 * GET v15/locations/<location id>/web_links, answered with [{"web_link": {"title",
 * "web_link_type_id", "web_url"}}, ...] as the app's WebLink model reads it (an empty list for a
 * location without links).
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Lists a location's web links.
 */
final class WebLinksHandler {

    private final ApiState state;

    WebLinksHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * GET v15/locations/(id)/web_links.
     */
    void list(final ApiCall call, final Matcher path) throws IOException {
        final JsonArray list = new JsonArray();
        for (final ApiState.WebLinkRecord link
                : state.getWebLinks(Long.parseLong(path.group(1)))) {
            final JsonObject json = new JsonObject();
            json.addProperty("title", link.title);
            json.addProperty("web_link_type_id", link.webLinkTypeId);
            json.addProperty("web_url", link.webUrl);
            final JsonObject wrapper = new JsonObject();
            wrapper.add("web_link", json);
            list.add(wrapper);
        }
        call.respond(200, list);
    }
}
