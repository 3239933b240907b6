package com.meldelia.levelup.core.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns values that have no column type of their own (maps of custom attributes, id arrays and
 * lists, payment method metadata) into the bytes of a BLOB column, and back.
 */
public final class ContentSerializer {

    /**
     * @param value the value; a collection must be of a serializable type (e.g.
     * {@link java.util.HashMap}, {@link java.util.ArrayList}), as must its elements.
     * @return the value's bytes, in Java serialization.
     * @throws IllegalArgumentException if {@code value} can't be serialized.
     */
    @NonNull
    public static byte[] serialize(@Nullable final Serializable value) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The stream header is written here, so even a null value yields a few bytes, never an
            // empty array.
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            try {
                out.writeObject(value);
            } finally {
                // close() flushes the stream's internal buffer into bytes; calling toByteArray()
                // before it could miss the tail.
                out.close();
            }
        } catch (final IOException e) {
            // A NotSerializableException from any object in the graph is an IOException and ends
            // up here.
            throw new IllegalArgumentException("Value can't be serialized", e);
        }
        return bytes.toByteArray();
    }

    /**
     * @param value the value.
     * @return the value's bytes, in Java serialization.
     * @throws IllegalArgumentException if {@code value} can't be serialized.
     * @see #serialize(Serializable)
     */
    @NonNull
    public static byte[] toString(@Nullable final Serializable value) {
        // Returns exactly the bytes serialize() gives, with the same exception.
        return serialize(value);
    }

    /**
     * Reads back a value written by {@link #serialize(Serializable)}, for the cursor readers of
     * the columns it fills.
     *
     * @param <T> the type of the value.
     * @param bytes the bytes of the column, or {@code null} for SQL NULL.
     * @param type the type of the value.
     * @return the value, or {@code null} if {@code bytes} is {@code null}.
     * @throws IllegalArgumentException if {@code bytes} do not hold a value of {@code type}.
     */
    @Nullable
    public static <T extends Serializable> T deserialize(@Nullable final byte[] bytes,
            @NonNull final Class<T> type) {
        // SQL NULL gives null; a serialized null value also reads back as null, so the two can't
        // be told apart.
        if (null == bytes) {
            return null;
        }
        try {
            final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                // type.cast turns a value of another class into a ClassCastException, caught below
                // with the stream errors.
                return type.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (final IOException | ClassNotFoundException | ClassCastException e) {
            // All three causes become one unchecked exception, so cursor readers need no checked
            // handling.
            throw new IllegalArgumentException("Bytes don't hold a " + type.getName(), e);
        }
    }

    private ContentSerializer() {
        throw new UnsupportedOperationException();
    }
}
