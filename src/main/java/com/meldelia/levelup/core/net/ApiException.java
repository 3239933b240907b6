package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * The API address settings or an API answer cannot be used.
 */
public class ApiException extends LevelUpException {

    /**
     * Extends LevelUpException, so catching that also catches unusable API settings and answers.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public ApiException(@Nullable final String message) {
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public ApiException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
