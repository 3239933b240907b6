package com.meldelia.levelup.core.net.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The kinds of record an error of a response is about ({@code "object"} of each error). Each
 * constant's {@link #toString()} is the name as sent.
 */
public enum ErrorObject {
    /**
     * An access token (logging in).
     */
    ACCESS_TOKEN("access_token"),

    /**
     * The app (its API key).
     */
    APP("app"),

    /**
     * A user.
     */
    USER("user"),

    /**
     * An order.
     */
    ORDER("order"),

    /**
     * A request's body as a whole.
     */
    REQUEST("request");

    /**
     * The name as the API sends it.
     */
    @NonNull
    private final String name;

    /**
     * @param name the name as the API sends it.
     */
    ErrorObject(@NonNull final String name) {
        this.name = name;
    }

    /**
     * @param name a name as the API sends it.
     * @return the constant for {@code name}, or {@code null} if the app does not know it.
     */
    @Nullable
    public static ErrorObject fromName(@Nullable final String name) {
        ErrorObject result = null;
        for (final ErrorObject value : values()) {
            // The stored name is the receiver, so a null or unknown name gives null rather than
            // throwing.
            if (value.name.equals(name)) {
                result = value;
                break;
            }
        }
        return result;
    }

    /**
     * This gives the name as sent, so fromName(toString()) round-trips. The Java constant name is
     * name().
     */
    @Override
    @NonNull
    public String toString() {
        return name;
    }
}
