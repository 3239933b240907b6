package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * A request needs the user to be logged in, and no access token is available.
 */
public class AuthenticationNeededException extends RequestException {

    /**
     * A RequestException, so handlers of failed requests also catch this; AccessTokenException
     * narrows it to a failed token read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public AuthenticationNeededException(@Nullable final String message) {
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public AuthenticationNeededException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
