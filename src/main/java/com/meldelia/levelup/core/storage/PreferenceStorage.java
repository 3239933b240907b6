package com.meldelia.levelup.core.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.PreferenceTable;

/**
 * Keeps string values under keys in the {@code preferences} table of the app's content provider
 * ({@link PreferenceTable}).
 * <p>
 * Values kept here belong to the signed-in user: log out recreates the database, which drops
 * them. Writes go through the {@link ContentResolver}, so observers of
 * {@link PreferenceTable#getContentUri(Context)} (such as the loaders of these values) are told
 * of each change. Reads and writes block on the database; call them off the main thread where
 * possible.
 */
public final class PreferenceStorage {

    /**
     * The table's key column.
     */
    private static final String KEY_COLUMN = "key";

    /**
     * The table's value column.
     */
    private static final String VALUE_COLUMN = "value";

    /**
     * Selection of the row of one key.
     */
    private static final String KEY_SELECTION = KEY_COLUMN + " = ?";

    /**
     * @param context a context.
     * @param key the key.
     * @param defaultValue the value to return when none is kept under {@code key}.
     * @return the value kept under {@code key}, or {@code defaultValue} if there is none (or it
     * is {@code null}).
     */
    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        final Uri uri = PreferenceTable.getContentUri(context);
        final Cursor cursor = context.getContentResolver().query(uri,
                new String[] { VALUE_COLUMN }, KEY_SELECTION, new String[] { key }, null);
        // A provider may return no cursor; that is read the same as nothing kept under the key.
        if (null == cursor) {
            return defaultValue;
        }
        try {
            // Only the first row is read. A SQL NULL value, which putString(null) stores, gives
            // the default too.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return defaultValue;
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps a value under a key, replacing the value kept there before.
     *
     * @param context a context.
     * @param key the key.
     * @param value the value; {@code null} is kept as no value.
     */
    public static void putString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        final Uri uri = PreferenceTable.getContentUri(context);
        final ContentResolver resolver = context.getContentResolver();
        // One set of values serves both the update and the insert, so both write the same columns.
        final ContentValues values = PreferenceTable.toContentValues(key, value);

        // The key column is unique: update the row if there is one, else add it.
        if (0 == resolver.update(uri, values, KEY_SELECTION, new String[] { key })) {
            resolver.insert(uri, values);
        }
    }

    /**
     * Static helpers only; constructing one, even by reflection, fails.
     */
    private PreferenceStorage() {
        throw new UnsupportedOperationException();
    }
}
