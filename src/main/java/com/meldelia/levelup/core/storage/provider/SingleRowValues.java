package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.provider.BaseColumns;

/**
 * Wraps a {@link ContentValues} for storing data in a table with only 1
 * record. This automatically includes {@code _ID = 1} in the
 * {@link ContentValues}. This ensures only one record in the table.
 */
public final class SingleRowValues {

    /**
     * The {@link ContentValues}. This will be mutated in this class and
     * everywhere where {@link SingleRowValues} are used.
     */
    final ContentValues values = new ContentValues();

    /**
     * Construct a {@link SingleRowValues}.
     */
    public SingleRowValues() {
        // ensure only 1 record in the table.
        values.put(BaseColumns._ID, 1);
    }
}
