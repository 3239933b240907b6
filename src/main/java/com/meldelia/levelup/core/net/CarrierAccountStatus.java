package com.meldelia.levelup.core.net;

import java.net.HttpURLConnection;

/**
 * The status of a {@link LevelUpResponse}: what the HTTP status code (or the failure to get one)
 * means to the app. {@link LevelUpStatus} and {@link ResponseStatus} name the same values.
 */
public enum CarrierAccountStatus {
    /**
     * The request succeeded (HTTP 200, 201, 204).
     */
    OK,

    /**
     * The server accepted the request and is still working on it (HTTP 202); poll again.
     */
    PROCESSING,

    /**
     * The request was refused (HTTP 400, 403, 409, 422 and other 4xx codes); the response
     * usually carries errors.
     */
    ERROR_BAD_REQUEST,

    /**
     * The access token is missing, expired or revoked (HTTP 401): the user must log in again.
     */
    LOGIN_REQUIRED,

    /**
     * The resource does not exist (HTTP 404).
     */
    ERROR_NOT_FOUND,

    /**
     * The server failed (HTTP 5xx other than 503).
     */
    ERROR_SERVER,

    /**
     * The server is down for maintenance (HTTP 503).
     */
    ERROR_MAINTENANCE,

    /**
     * This version of the app is no longer supported by the server (HTTP 426).
     */
    UPGRADE,

    /**
     * No network connection, or the connection failed before a response arrived.
     */
    ERROR_NETWORK,

    /**
     * The response could not be parsed.
     */
    ERROR_PARSING,

    /**
     * The response was larger than the app reads.
     */
    ERROR_RESPONSE_TOO_LARGE,

    /**
     * Anything else that went wrong.
     */
    ERROR_UNKNOWN;

    /**
     * HTTP status code for Upgrade Required, which {@link HttpURLConnection} does not name.
     */
    private static final int HTTP_UPGRADE_REQUIRED = 426;

    /**
     * @param statusCode an HTTP status code.
     * @return the status it stands for.
     */
    public static CarrierAccountStatus fromHttpStatusCode(final int statusCode) {
        // Order matters: each specific code is tested before the range holding it. 202 comes
        // before 2xx, or it would be OK; 401, 404 and 426 before 4xx, or they would be
        // ERROR_BAD_REQUEST; 503 before 5xx.
        final CarrierAccountStatus status;
        if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
            status = PROCESSING;
        } else if (statusCode >= 200 && statusCode < 300) {
            status = OK;
        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            status = LOGIN_REQUIRED;
        } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            status = ERROR_NOT_FOUND;
        } else if (statusCode == HTTP_UPGRADE_REQUIRED) {
            status = UPGRADE;
        } else if (statusCode >= 400 && statusCode < 500) {
            status = ERROR_BAD_REQUEST;
        } else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            status = ERROR_MAINTENANCE;
        } else if (statusCode >= 500 && statusCode < 600) {
            status = ERROR_SERVER;
        } else {
            // Anything in 3xx or outside 200 to 599, such as 302 or 100, ends up here.
            status = ERROR_UNKNOWN;
        }
        return status;
    }
}
