package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Remembers, per request key, the URI a request should be made from next (the next page of a
 * paged list), so that a screen opened again goes on from there.
 */
public final class RequestUriStore {

    /**
     * The name of the shared preferences that hold the URIs.
     */
    @NonNull
    private static final String PREFERENCES_NAME = "com.meldelia.levelup.request_uris";

    /**
     * The preferences that hold the URIs.
     */
    @NonNull
    private final SharedPreferences preferences;

    /**
     * @param context any context.
     */
    public RequestUriStore(@NonNull final Context context) {
        // The application context keeps the store from holding on to an activity; MODE_PRIVATE
        // keeps the file readable by this app only.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * @param key the request key.
     * @return the URI stored for it, or {@code null}.
     */
    @Nullable
    public Uri getUri(@NonNull final String key) {
        // A key never stored, or removed, gives null rather than a parsed URI.
        final String value = preferences.getString(key, null);
        return null == value ? null : Uri.parse(value);
    }

    /**
     * @param key the request key.
     * @param uri the URI to store, or {@code null} to remove it.
     */
    public void putUri(@NonNull final String key, @Nullable final Uri uri) {
        // On null the key is removed, so getUri returns null afterwards instead of reading a
        // leftover value.
        if (null == uri) {
            preferences.edit().remove(key).apply();
        } else {
            // apply() writes to disk in the background, but the in-memory value changes at once,
            // so a getUri right after sees it.
            preferences.edit().putString(key, uri.toString()).apply();
        }
    }
}
