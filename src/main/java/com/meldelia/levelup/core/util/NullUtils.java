package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Null checks and text formatting; the same as those of {@link DatabaseHelperUtils}.
 */
public final class NullUtils {

    /**
     * @param <T> the type of the value.
     * @param value a value that must not be {@code null}.
     * @return {@code value}.
     * @throws NullPointerException if {@code value} is {@code null}.
     */
    @NonNull
    public static <T> T nonNull(@Nullable final T value) {
        // This and requireNonNull delegate to the same check, so they behave the same way.
        return DatabaseHelperUtils.checkNotNull(value);
    }

    /**
     * @param <T> the type of the value.
     * @param value a value that must not be {@code null}.
     * @return {@code value}.
     * @throws NullPointerException if {@code value} is {@code null}.
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable final T value) {
        return DatabaseHelperUtils.checkNotNull(value);
    }

    /**
     * @param format a {@link String#format} pattern.
     * @param args its arguments.
     * @return the text, formatted in {@link java.util.Locale#US}.
     */
    @NonNull
    public static String format(@NonNull final String format, final Object... args) {
        // Formats the same way as StringUtils.format, since both delegate to
        // DatabaseHelperUtils.format.
        return DatabaseHelperUtils.format(format, args);
    }

    private NullUtils() {
        throw new UnsupportedOperationException();
    }
}
