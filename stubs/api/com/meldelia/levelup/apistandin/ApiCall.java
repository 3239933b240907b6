/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): one request to it, with the
 * helpers its handlers share for reading the JSON body, the query and the access token, and for
 * writing JSON answers and the API's error bodies ([{"error": {"code", "message", "object"}}]).
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the stand-in and its answer.
 */
final class ApiCall {

    /**
     * Thrown when the body is not the JSON object expected.
     */
    static final class BadBodyException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadBodyException(final String message) {
            super(message);
        }
    }

    private final HttpExchange exchange;

    ApiCall(final HttpExchange exchange) {
        this.exchange = exchange;
    }

    /**
     * @return the body as a JSON object.
     * @throws IOException if it cannot be read.
     * @throws BadBodyException if it is not a JSON object.
     */
    JsonObject body() throws IOException {
        final InputStream in = exchange.getRequestBody();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        final String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        try {
            final JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new BadBodyException("The body must be a JSON object");
            }
            return element.getAsJsonObject();
        } catch (final RuntimeException e) {
            if (e instanceof BadBodyException) {
                throw e;
            }
            throw new BadBodyException("The body is not JSON");
        }
    }

    /**
     * @param body a body.
     * @param key the name of the object expected in it.
     * @return that object.
     * @throws BadBodyException if it is missing.
     */
    static JsonObject object(final JsonObject body, final String key) {
        final JsonElement element = body.get(key);
        if (null == element || !element.isJsonObject()) {
            throw new BadBodyException("The body must have a \"" + key + "\" object");
        }
        return element.getAsJsonObject();
    }

    /**
     * @param object a JSON object.
     * @param key a name.
     * @return its string value, or null if missing or null.
     */
    static String string(final JsonObject object, final String key) {
        final JsonElement element = object.get(key);
        return null == element || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * @return the query parameters, decoded.
     */
    Map<String, String> query() {
        final Map<String, String> params = new HashMap<>();
        final String raw = exchange.getRequestURI().getRawQuery();
        if (null != raw) {
            for (final String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                final String key = eq < 0 ? pair : pair.substring(0, eq);
                final String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * @return the token of the {@code Authorization: token <token>} header, or null.
     */
    String accessToken() {
        final String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = null;
        if (null != header && header.startsWith("token ")) {
            token = header.substring("token ".length()).trim();
        }
        return null == token || token.isEmpty() ? null : token;
    }

    /**
     * @return the base of the URL the request was sent to ("http://host:port").
     */
    String baseUrl() {
        final String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (null != host ? host
                : exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                        + exchange.getLocalAddress().getPort());
    }

    /**
     * @param name a header to send with the answer (call before answering).
     * @param value its value.
     */
    void setResponseHeader(final String name, final String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /**
     * @param status the HTTP status.
     * @param json the JSON to answer with.
     * @throws IOException if it cannot be written.
     */
    void respond(final int status, final JsonElement json) throws IOException {
        final byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Answers without a body (204 No Content, or 202 while the server is still working).
     *
     * @param status the HTTP status.
     * @throws IOException if it cannot be written.
     */
    void respondEmpty(final int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.getResponseBody().close();
    }

    /**
     * Answers with one error.
     *
     * @param status the HTTP status.
     * @param object what the error is about ("user", "access_token", "app", "request").
     * @param code the error code ("blank", "invalid", "taken", "not_found", "unauthorized").
     * @param message the message shown to the user.
     * @throws IOException if it cannot be written.
     */
    void error(final int status, final String object, final String code, final String message)
            throws IOException {
        final JsonArray errors = new JsonArray();
        errors.add(errorObject(object, code, message));
        respond(status, errors);
    }

    /**
     * @param object what the error is about.
     * @param code the error code.
     * @param message the message.
     * @return {@code {"error": {"code", "message", "object"}}}.
     */
    static JsonObject errorObject(final String object, final String code, final String message) {
        final JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("object", object);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        return wrapper;
    }

    /**
     * Answers 401 for a missing or bad access token.
     *
     * @throws IOException if it cannot be written.
     */
    void unauthorized() throws IOException {
        error(401, "access_token", "unauthorized",
                "You must be logged in to do that. Please log in again.");
    }
}
