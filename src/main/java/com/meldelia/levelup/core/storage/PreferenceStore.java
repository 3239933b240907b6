package com.meldelia.levelup.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Keeps values in the app's private {@link SharedPreferences} file
 * {@value #PREFERENCES_NAME}, apart from the database (e.g. the beacon scanning settings, which a
 * database upgrade moves here). Log out clears the file.
 */
public final class PreferenceStore {

    /**
     * Name of the preferences file; the log out task clears the file of this name.
     */
    /* package */ static final String PREFERENCES_NAME =
            "com.meldelia.levelup.core.storage_preferences";

    /**
     * @param context a context.
     * @return the preferences file.
     */
    @NonNull
    private static SharedPreferences getPreferences(@NonNull final Context context) {
        // MODE_PRIVATE keeps the file readable by this app only. The name must match the one the
        // log out task clears, or log out leaves these values behind.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param context a context.
     * @param key the key.
     * @param defaultValue the value to return when none is kept under {@code key}.
     * @return the value kept under {@code key}, or {@code defaultValue}.
     */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        // Throws ClassCastException if the key holds a value of another type, such as a string.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * @param context a context.
     * @param key the key.
     * @param defaultValue the value to return when none is kept under {@code key}.
     * @return the value kept under {@code key}, or {@code defaultValue}.
     */
    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        // Throws ClassCastException if the key holds a value of another type.
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Keeps a value; readers in the process see it at once, and it is written to disk in the
     * background.
     *
     * @param context a context.
     * @param key the key.
     * @param value the value.
     */
    public static void putBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean value) {
        // apply() returns before the write reaches disk, so a process that dies at once can lose
        // the value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Keeps a value; readers in the process see it at once, and it is written to disk in the
     * background.
     *
     * @param context a context.
     * @param key the key.
     * @param value the value.
     */
    public static void putString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        // Putting null removes the key, so later reads give their default.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Removes the value kept under a key, so that reads give their default again.
     *
     * @param context a context.
     * @param key the key.
     */
    public static void remove(@NonNull final Context context, @NonNull final String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Static helpers only; constructing one fails.
     */
    private PreferenceStore() {
        throw new UnsupportedOperationException();
    }
}
