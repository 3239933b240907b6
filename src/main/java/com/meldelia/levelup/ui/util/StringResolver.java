package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Picks the text to show from a value and a chain of string resources to fall back on: the value
 * itself when it is not empty, otherwise the first of the resources whose text is not empty. An
 * app blanks a resource to skip it in the chain.
 */
public final class StringResolver {

    /**
     * @param context the context to read the resources with.
     * @param fallbackIds the ids of the strings to fall back on, in order.
     * @param value the preferred text, or {@code null}.
     * @return {@code value} if it is not empty, otherwise the first non-empty fallback string,
     * otherwise the empty string.
     */
    @NonNull
    public static String resolve(@NonNull final Context context, @NonNull final int[] fallbackIds,
            @Nullable final String value) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        for (final int id : fallbackIds) {
            // An id that names no string throws Resources.NotFoundException; it is not skipped the
            // way a blank string is.
            final String text = context.getString(id);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        // Reached with an empty array or when every fallback is blank, so callers get "" and never
        // null.
        return "";
    }

    private StringResolver() {
        throw new UnsupportedOperationException();
    }
}
