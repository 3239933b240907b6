package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for {@link ContentValues} and for writing rows through the provider.
 */
public final class ContentValuesUtils {

    /**
     * Puts a value of any type that a column can hold; {@code null} is stored as SQL NULL.
     *
     * @param values the values to add to.
     * @param key the column.
     * @param value a String, Number, Boolean, byte[] or MonetaryValue (stored in cents), or null.
     */
    public static void put(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final Object value) {
        // Checked first: null carries no type, so it becomes putNull.
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof MonetaryValue) {
            // Stored as the amount, in cents, not the object.
            values.put(key, ((MonetaryValue) value).getAmount());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Any other type is stored as its toString text, e.g. an enum that keeps the default
            // toString is stored by name.
            values.put(key, value.toString());
        }
    }

    /**
     * The same as {@link #put(ContentValues, String, Object)}, for values that may be absent.
     */
    public static void putOrNull(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final Object value) {
        put(values, key, value);
    }

    /**
     * Updates the rows of {@code uri} whose {@code keyColumn} equals the key in {@code values},
     * or inserts {@code values} when there is none.
     *
     * @return the number of rows updated, or 1 for an insert.
     */
    public static int upsert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        return upsert(context, uri, values, Collections.singletonList(keyColumn));
    }

    /**
     * Updates the rows of {@code uri} whose {@code keyColumns} all equal the keys in
     * {@code values}, or inserts {@code values} when there is none.
     *
     * @return the number of rows updated, or 1 for an insert.
     */
    public static int upsert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final List<String> keyColumns) {
        // With no key columns the selection stays null, which updates every row of uri.
        String selection = null;
        final List<String> args = new ArrayList<>();
        for (final String column : keyColumns) {
            // Keys are bound as text; getAsString turns 42 into "42". Absent and null keys both
            // give null.
            final String key = values.getAsString(column);
            // "= ?" never matches a NULL in SQL, so a null key is matched with IS NULL and adds no
            // argument.
            if (key == null) {
                selection = appendSelection(selection,
                        DatabaseHelperUtils.format("%s IS NULL", column));
            } else {
                selection = appendSelection(selection, DatabaseHelperUtils.format("%s = ?", column));
                args.add(key);
            }
        }
        // Update first; insert only when no row matched, so repeated calls do not add duplicate
        // rows.
        final int updated = context.getContentResolver().update(uri, values, selection,
                args.toArray(new String[args.size()]));
        if (updated > 0) {
            return updated;
        }
        context.getContentResolver().insert(uri, values);
        return 1;
    }

    /**
     * @return {@code selection} and {@code extra} joined with AND; either may be null.
     */
    @Nullable
    public static String appendSelection(@Nullable final String selection,
            @Nullable final String extra) {
        // Empty counts as none, so "" and "a = ?" give "a = ?" rather than "() AND (a = ?)".
        if (selection == null || selection.isEmpty()) {
            return extra;
        }
        if (extra == null || extra.isEmpty()) {
            return selection;
        }
        // Parentheses keep an OR on either side from spreading across the AND: "a OR b" and "c"
        // give "(a OR b) AND (c)".
        return DatabaseHelperUtils.format("(%s) AND (%s)", selection, extra);
    }

    /**
     * @return {@code args} followed by {@code extra}; {@code args} may be null.
     */
    @NonNull
    public static String[] appendSelectionArgs(@Nullable final String[] args,
            @NonNull final String... extra) {
        if (args == null) {
            // Returns the extra array itself, not a copy.
            return extra;
        }
        // Arguments bind to ? marks left to right, so extra must belong to a selection appended
        // after the one args serve.
        final String[] joined = new String[args.length + extra.length];
        System.arraycopy(args, 0, joined, 0, args.length);
        System.arraycopy(extra, 0, joined, args.length, extra.length);
        return joined;
    }

    private ContentValuesUtils() {
        throw new UnsupportedOperationException();
    }
}
