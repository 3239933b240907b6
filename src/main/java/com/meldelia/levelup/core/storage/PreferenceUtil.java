package com.meldelia.levelup.core.storage;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Reads switches that the user sets, kept as text in {@link PreferenceStorage}.
 */
public final class PreferenceUtil {

    /**
     * @param context a context.
     * @param key the key of the switch, e.g. the push notifications toggle.
     * @return the switch's value; {@code true} while the user has not turned it off (nothing is
     * kept under {@code key}), as the database upgrade that copies the notifications toggle also
     * assumes.
     */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key) {
        final String value = PreferenceStorage.getString(context, key, null);
        // Absent means on. A kept value is on only for the text "true" in any case; "false", "1"
        // or any other text reads as off.
        return null == value || Boolean.parseBoolean(value);
    }

    private PreferenceUtil() {
        throw new UnsupportedOperationException();
    }
}
