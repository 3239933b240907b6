package com.meldelia.levelup.core.util;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;

/**
 * Reads columns of a {@link Cursor}'s current row by name, and describes cursors for the log.
 */
public final class CursorUtils {

    /**
     * @param cursor a cursor on a row.
     * @param column the name of a column that the cursor must have.
     * @return the column's value in the current row, {@code null} if it is SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    @Nullable
    public static String getString(@NonNull final Cursor cursor, @NonNull final String column) {
        // getColumnIndexOrThrow turns a missing column into IllegalArgumentException; a missing
        // column is a caller error here, unlike in optString.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor a cursor on a row.
     * @param column the name of a column that the cursor may lack.
     * @return the column's value in the current row, {@code null} if the cursor has no such
     * column or the value is SQL NULL.
     */
    @Nullable
    public static String optString(@NonNull final Cursor cursor, @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for a missing column; SQL NULL is caught before reading, so both
        // cases return null.
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }

    /**
     * @param cursor a cursor on a row.
     * @param column the name of a column that the cursor may lack.
     * @return the column's value in the current row, 0 if the cursor has no such column or the
     * value is SQL NULL.
     */
    public static long optLong(@NonNull final Cursor cursor, @NonNull final String column) {
        final int index = cursor.getColumnIndex(column);
        // Missing column, SQL NULL and a stored 0 all give 0, so callers can't tell them apart.
        if (index < 0 || cursor.isNull(index)) {
            return 0L;
        }
        return cursor.getLong(index);
    }

    /**
     * Describes a cursor without moving it, e.g. {@code Cursor[count=2, columns=[_id, value]]}.
     *
     * @param cursor a cursor, or {@code null}.
     * @return its description for the log.
     */
    @NonNull
    public static String describeCursor(@Nullable final Cursor cursor) {
        if (null == cursor) {
            return "Cursor[null]";
        }
        // Checked before getCount and getColumnNames, which a closed cursor can't answer.
        if (cursor.isClosed()) {
            return "Cursor[closed]";
        }
        return DatabaseHelperUtils.format("Cursor[count=%d, columns=%s]", cursor.getCount(),
                Arrays.toString(cursor.getColumnNames()));
    }

    /**
     * @param cursor a cursor, or {@code null}.
     * @return its description for the log.
     * @see #describeCursor(Cursor)
     */
    @NonNull
    public static String toDebugString(@Nullable final Cursor cursor) {
        return describeCursor(cursor);
    }

    private CursorUtils() {
        throw new UnsupportedOperationException();
    }
}
