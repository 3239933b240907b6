package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * A request is malformed, so it cannot be sent.
 */
public class BadRequestException extends RequestException {

    /**
     * Unlike ERROR_BAD_REQUEST, which reports a 4xx answer from the server, this is about the
     * request itself being malformed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public BadRequestException(@Nullable final String message) {
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public BadRequestException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
