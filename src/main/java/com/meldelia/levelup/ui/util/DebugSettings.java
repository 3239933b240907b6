package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Settings that a developer or a test sets on a device to point the app elsewhere: the API
 * address (scheme and authority, used instead of the {@code levelup_api_scheme} and
 * {@code levelup_api_authority} resources) and the lookup code override. They are kept in their
 * own shared preferences; with none saved, {@link #get(Context)} gives {@code null} and the app
 * uses its resources.
 */
public final class DebugSettings {

    /**
     * The name of the shared preferences that hold the settings.
     */
    @NonNull
    /* package */static final String PREFERENCES_NAME = "com.meldelia.levelup.debug_settings";

    /**
     * Key of the API scheme.
     */
    @NonNull
    private static final String KEY_API_SCHEME = "api_scheme";

    /**
     * Key of the API authority.
     */
    @NonNull
    private static final String KEY_API_AUTHORITY = "api_authority";

    /**
     * Key of the lookup override.
     */
    @NonNull
    private static final String KEY_LOOKUP_OVERRIDE = "lookup_override";

    /**
     * The API scheme ("http", "https"), or {@code null} to use the resource.
     */
    @Nullable
    public final String apiScheme;

    /**
     * The API authority (host and port), or {@code null} to use the resource.
     */
    @Nullable
    public final String apiAuthority;

    /**
     * The lookup code override, or {@code null} for none.
     */
    @Nullable
    public final String lookupOverride;

    /**
     * @param apiScheme the API scheme, or {@code null} to use the resource.
     * @param apiAuthority the API authority, or {@code null} to use the resource.
     * @param lookupOverride the lookup code override, or {@code null} for none.
     */
    public DebugSettings(@Nullable final String apiScheme, @Nullable final String apiAuthority,
            @Nullable final String lookupOverride) {
        // Empty strings become null, so a saved "" counts as unset in isEmpty() and in the
        // callers' checks.
        this.apiScheme = emptyToNull(apiScheme);
        this.apiAuthority = emptyToNull(apiAuthority);
        this.lookupOverride = emptyToNull(lookupOverride);
    }

    /**
     * @param context any context.
     * @return the saved settings, or {@code null} if none are saved.
     */
    @Nullable
    public static DebugSettings get(@NonNull final Context context) {
        final SharedPreferences preferences = getPreferences(context);
        // Each key that is missing reads as null. A file with no keys gives settings with every
        // value null.
        final DebugSettings settings = new DebugSettings(
                preferences.getString(KEY_API_SCHEME, null),
                preferences.getString(KEY_API_AUTHORITY, null),
                preferences.getString(KEY_LOOKUP_OVERRIDE, null));
        // Settings with every value unset give null, so callers need test only one null to fall
        // back to the resources.
        return settings.isEmpty() ? null : settings;
    }

    /**
     * @param context any context.
     * @return the lookup code override, or {@code null} if none is saved.
     */
    @Nullable
    public static String getLookupOverride(@NonNull final Context context) {
        final DebugSettings settings = get(context);
        return null == settings ? null : settings.lookupOverride;
    }

    /**
     * Saves the settings, replacing any saved before; settings with every value {@code null}
     * clear them.
     *
     * @param context any context.
     * @param settings the settings to save.
     */
    public static void save(@NonNull final Context context,
            @NonNull final DebugSettings settings) {
        // SharedPreferences removes a key whose value is put as null, so all-null settings leave
        // no keys. commit() writes before returning, so the following get() reads the new values.
        getPreferences(context).edit()
                .putString(KEY_API_SCHEME, settings.apiScheme)
                .putString(KEY_API_AUTHORITY, settings.apiAuthority)
                .putString(KEY_LOOKUP_OVERRIDE, settings.lookupOverride)
                .commit();
    }

    /**
     * Points the app's API requests at another server, keeping the other settings.
     *
     * @param context any context.
     * @param scheme the scheme ("http").
     * @param authority the host and port ("127.0.0.1:8080").
     */
    public static void putApiAddress(@NonNull final Context context, @NonNull final String scheme,
            @NonNull final String authority) {
        // The current settings are read only to keep the lookup override. The scheme and authority
        // are always replaced.
        final DebugSettings current = get(context);
        save(context, new DebugSettings(scheme, authority,
                null == current ? null : current.lookupOverride));
    }

    /**
     * Removes all saved settings.
     *
     * @param context any context.
     */
    public static void clear(@NonNull final Context context) {
        // Only the keys of this preference file are removed. Other app preferences stay.
        getPreferences(context).edit().clear().commit();
    }

    /**
     * @return whether no value is set.
     */
    private boolean isEmpty() {
        return null == apiScheme && null == apiAuthority && null == lookupOverride;
    }

    /**
     * @param context any context.
     * @return the preferences that hold the settings.
     */
    @NonNull
    private static SharedPreferences getPreferences(@NonNull final Context context) {
        // The application context means every caller reads and writes the same private file,
        // whatever context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * @param value a value.
     * @return {@code value}, or {@code null} if it is empty.
     */
    @Nullable
    private static String emptyToNull(@Nullable final String value) {
        // TextUtils.isEmpty is true only for null and "". A value of spaces is kept as it is.
        return TextUtils.isEmpty(value) ? null : value;
    }
}
