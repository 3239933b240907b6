package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Shared checks and formatting helpers.
 */
public final class DatabaseHelperUtils {

    /**
     * @param format a {@link String#format} pattern.
     * @param args its arguments.
     * @return the message, formatted in {@link Locale#US} so that it does not change with the
     * device's language.
     */
    @NonNull
    public static String formatMessage(@NonNull final String format, final Object[] args) {
        return String.format(Locale.US, format, args);
    }

    private DatabaseHelperUtils() {
        throw new UnsupportedOperationException();
    }
}
