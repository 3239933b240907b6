package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * The URL of a request cannot be built from its parts.
 */
public class RequestUrlException extends BadRequestException {

    /**
     * Kept fixed so that serialized instances stay readable while the fields do not change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public RequestUrlException(@Nullable final String message) {
        // Both constructors only pass on to BadRequestException, so callers that catch that also
        // catch this.
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public RequestUrlException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
