package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * A request could not be built or sent.
 */
public class RequestException extends LevelUpException {

    /**
     * Kept fixed so that a serialized exception reads back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public RequestException(@Nullable final String message) {
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public RequestException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
