package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.ArgumentChecks;

/**
 * Provides a uri and {@link ContentValues ContentValues} for interacting with the
 * <code>scans</code> table.
 */
public final class ScanTable implements BaseColumns {

    /**
     * The column name for the scan data.
     */
    private static final String DATA_COLUMN = "data";

    /**
     * The scan table name.
     */
    private static final String TABLE_NAME = "scans";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param c a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context c) {
        // Double-checked lazy init of the table URI.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(c)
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
     * @param data the scan data.
     * @return the {@link ContentValues}
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final String data) {
        // The scan data is required and stored as the table's only written column.
        ArgumentChecks.checkNotNull(data, "data");

        final ContentValues contentValues = new ContentValues(1);
        contentValues.put(DATA_COLUMN, data);
        return contentValues;
    }
}
