package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentToken;

/**
 * {@link LevelUpProvider} definitions for the <code>payment_tokens</code> table.
 */

public final class PaymentTokenTable implements BaseColumns {

    /**
     * Name of the action column.
     *
     * <p>This column is optional, and may be null.
     */
    public static final String ACTION_COLUMN = "action";

    /**
     * Name of the data column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String DATA_COLUMN = "data";

    /**
     * Name of the id column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String ID_COLUMN = "id";

    /**
     * Name of the <code>payment_tokens</code> table.
     */
    public static final String TABLE_NAME = "payment_tokens";

    /**
     * The name of the message column.
     *
     * <p>This column is optional, and may be null.
     */
    public static final String MESSAGE_COLUMN = "message";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context the context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init of the table URI, built from the first caller's context.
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
     * @param token the payment token value object to convert to ContentValues
     * @return the ContentValues of the object
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final PaymentToken token) {
        // Four columns. The id and data columns are documented as never null, while action and
        // message may be null.
        final ContentValues cv = new ContentValues(4);

        cv.put(ID_COLUMN, token.getId());
        cv.put(DATA_COLUMN, token.getData());
        // The optional columns are always present in the map, written as NULL when absent.
        ContentValuesUtils.putOrNull(cv, ACTION_COLUMN, token.getAction());
        ContentValuesUtils.putOrNull(cv, MESSAGE_COLUMN, token.getMessage());

        return cv;
    }
}
