package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Checks of method arguments.
 */
public final class ArgumentChecks {

    /**
     * @param <T> the type of the argument.
     * @param argument an argument that must not be {@code null}.
     * @param name the argument's name, for the message.
     * @return {@code argument}.
     * @throws NullPointerException if {@code argument} is {@code null}.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable final T argument, @NonNull final String name) {
        if (null == argument) {
            // The message names the argument, e.g. "context must not be null", so the failing
            // parameter shows in the trace.
            throw new NullPointerException(
                    DatabaseHelperUtils.format("%s must not be null", name));
        }
        // Returning the argument lets a caller check and assign in one expression.
        return argument;
    }

    private ArgumentChecks() {
        throw new UnsupportedOperationException();
    }
}
