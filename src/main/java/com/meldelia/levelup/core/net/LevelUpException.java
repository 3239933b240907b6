package com.meldelia.levelup.core.net;

import android.support.annotation.Nullable;

/**
 * The root of the exceptions the networking code throws. They are unchecked, so a caller catches the kind it can handle (building an image URL, for instance) and lets the others through.
 */
public class LevelUpException extends RuntimeException {

    /**
     * Kept fixed because LevelUpResponse parcels its error as a Serializable, and a changed id
     * fails to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message.
     */
    public LevelUpException(@Nullable final String message) {
        super(message);
    }

    /**
     * @param message the detail message.
     * @param cause the underlying cause.
     */
    public LevelUpException(@Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
