package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.ArgumentChecks;

/**
 * Provides a uri and {@link ContentValues ContentValues} for interacting with the
 * <code>preferences</code> table.
 */
public final class PreferenceTable implements BaseColumns {

    /**
     * The column name for the preference key.
     */
    static final String KEY_COLUMN = "key";

    /**
     * The preference table name.
     */
    private static final String TABLE_NAME = "preferences";

    /**
     * The column name for the preference value.
     */
    static final String VALUE_COLUMN = "value";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init of the table URI.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();
                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * @param key the preference key
     * @param value the preference value
     * @return the {@link ContentValues}
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final String key,
            @Nullable final String value) {
        // The key is required. A null value is allowed and stored as an explicit NULL.
        ArgumentChecks.checkNotNull(key, "key");

        final ContentValues contentValues = new ContentValues(2);
        contentValues.put(KEY_COLUMN, key);

        // The value is written explicitly in both branches, so an update clears an old value
        // rather than leaving it untouched.
        if (value == null) {
            contentValues.putNull(VALUE_COLUMN);
        } else {
            contentValues.put(VALUE_COLUMN, value);
        }
        return contentValues;
    }
}
