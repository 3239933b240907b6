package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.storage.provider.ScanTable;

/**
 * Builds {@link Scan}s from rows of the {@code scans} table, whose {@code data} column
 * {@link ScanTable#toContentValues(String)} writes.
 */
public final class ScanCursorFactory extends AbstractCursorModelFactory<Scan> {

    /**
     * @param context the context the scans are read in.
     */
    public ScanCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Scan createFrom(@NonNull final Cursor cursor) {
        // Only the data column is read, and it is handed to Scan as stored; this factory does no
        // parsing or validation.
        return new Scan(getString(cursor, "data"));
    }
}
