package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * The stored access token could not be read.
 */
public class AccessTokenException extends AuthenticationNeededException {

    /**
     * As a subclass of AuthenticationNeededException, a failed token read is handled like a
     * missing login by code that catches that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public AccessTokenException(@Nullable final String message) {
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public AccessTokenException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
