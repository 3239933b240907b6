package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.ContentSerializer;
import com.meldelia.levelup.core.util.CursorUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the cursor factories: each builds its model from one row of its provider table,
 * reading the columns that the table's {@code toContentValues} writes, so that a model written to
 * the provider and read back is equal to the one written.
 * <p>
 * Column values are read as the provider stores them: booleans as 0/1, money as cents (the
 * {@link MonetaryValue} amount), BLOB columns in {@link ContentSerializer}'s form.
 *
 * @param <T> the type of the model built.
 */
public abstract class AbstractCursorModelFactory<T> {

    /**
     * The context the factory was created with, which the models are read in.
     */
    @NonNull
    private final Context context;

    /**
     * @param context the context the models are read in.
     */
    protected AbstractCursorModelFactory(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Builds a model from the cursor's current row. A cursor that is not on a row (before the
     * first or after the last) is moved to its first row first. The cursor is not closed.
     *
     * @param cursor the cursor to read.
     * @return the model, or {@code null} if the cursor has no rows.
     */
    @Nullable
    public final T from(@NonNull final Cursor cursor) {
        // A cursor on no row cannot be read, so it is placed on the first row; a cursor already on
        // a row is read where it is, and is not moved.
        if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
            // moveToFirst fails only when the cursor has no rows, which is the null case.
            if (!cursor.moveToFirst()) {
                return null;
            }
        }

        return createFrom(cursor);
    }

    /**
     * Builds a model from every row of the cursor, from the first to the last, whatever row the
     * cursor is on. The cursor is left after its last row and is not closed.
     *
     * @param cursor the cursor to read.
     * @return the models, in the cursor's order; empty if the cursor has no rows.
     */
    @NonNull
    public final List<T> fromList(@NonNull final Cursor cursor) {
        // The capacity is clamped at 0 because ArrayList throws IllegalArgumentException for a
        // negative size.
        final List<T> models = new ArrayList<T>(Math.max(cursor.getCount(), 0));

        // Position -1 is before the first row, so the first moveToNext lands on row 0 whatever row
        // the caller left the cursor on.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // createFrom must not move the cursor, or rows would be skipped or repeated.
            models.add(createFrom(cursor));
        }

        return models;
    }

    /**
     * Builds a model from the cursor's current row, which subclasses read without moving the
     * cursor.
     *
     * @param cursor a cursor on a row of the factory's table.
     * @return the model.
     */
    @NonNull
    protected abstract T createFrom(@NonNull Cursor cursor);

    /**
     * @param cursor a cursor on a row.
     * @param column a column of the cursor.
     * @return the column's text, {@code null} for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    @Nullable
    protected static String getString(@NonNull final Cursor cursor, @NonNull final String column) {
        return CursorUtils.getString(cursor, column);
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a column of the cursor.
     * @return the column's value, 0 for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    protected static long getLong(@NonNull final Cursor cursor, @NonNull final String column) {
        // Cursor.getLong cannot tell SQL NULL from 0; use getNullableLong where the difference
        // matters.
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a column of the cursor.
     * @return the column's value, {@code null} for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    @Nullable
    protected static Long getNullableLong(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndexOrThrow(column);

        // isNull is checked first because getLong alone gives no sign of SQL NULL.
        return cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a column of the cursor.
     * @return the column's value, 0 for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    protected static int getInt(@NonNull final Cursor cursor, @NonNull final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a column of the cursor.
     * @return the column's value, {@code null} for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    @Nullable
    protected static Integer getNullableInt(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndexOrThrow(column);

        // Checked the same way as getNullableLong: NULL becomes null, not 0.
        return cursor.isNull(index) ? null : Integer.valueOf(cursor.getInt(index));
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a column of the cursor.
     * @return the column's value, {@link Double#NaN} for SQL NULL (which is how a missing
     * coordinate is stored).
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    protected static double getDouble(@NonNull final Cursor cursor, @NonNull final String column) {
        final int index = cursor.getColumnIndexOrThrow(column);

        // NaN marks NULL because 0.0 is a valid coordinate; callers must test with Double.isNaN,
        // since NaN == NaN is false.
        return cursor.isNull(index) ? Double.NaN : cursor.getDouble(index);
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a boolean column of the cursor, stored as 0 or 1.
     * @return {@code true} if the column holds a value other than 0; {@code false} for 0 or SQL
     * NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    protected static boolean getBoolean(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final int index = cursor.getColumnIndexOrThrow(column);

        // Any non-zero value counts as true, for example 2 or -1; the isNull check keeps NULL
        // false.
        return !cursor.isNull(index) && 0 != cursor.getInt(index);
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a money column of the cursor, which holds cents.
     * @return the amount in the default currency, {@code null} for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    @Nullable
    protected static MonetaryValue getMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        final Long amount = getNullableLong(cursor, column);

        // A column holding 250 gives a MonetaryValue of 250 cents, that is 2.50 in the default
        // currency.
        return null == amount ? null : new MonetaryValue(amount.longValue());
    }

    /**
     * @param cursor a cursor on a row.
     * @param column a money column of the cursor, which holds cents.
     * @return the amount in the default currency; SQL NULL reads as 0.
     * @throws IllegalArgumentException if the cursor has no such column.
     */
    @NonNull
    protected static MonetaryValue getNonNullMonetaryValue(@NonNull final Cursor cursor,
            @NonNull final String column) {
        // Use this only where a missing amount may be shown as zero; the result cannot tell the
        // two apart.
        return new MonetaryValue(getLong(cursor, column));
    }

    /**
     * Reads a BLOB column written with {@link ContentSerializer#serialize(Serializable)}.
     *
     * @param <V> the type of the value.
     * @param cursor a cursor on a row.
     * @param column a BLOB column of the cursor.
     * @param type the type of the value.
     * @return the value, {@code null} for SQL NULL.
     * @throws IllegalArgumentException if the cursor has no such column or the column does not
     * hold a value of {@code type}.
     */
    @Nullable
    protected static <V extends Serializable> V getSerialized(@NonNull final Cursor cursor,
            @NonNull final String column, @NonNull final Class<V> type) {
        final int index = cursor.getColumnIndexOrThrow(column);

        // NULL is checked before getBlob so that a missing value never reaches the deserializer.
        return cursor.isNull(index) ? null
                : ContentSerializer.deserialize(cursor.getBlob(index), type);
    }
}
