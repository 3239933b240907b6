package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * {@link LevelUpProvider} definitions for the <code>recently_completed_orders</code> table.
 */

public final class RecentlyCompletedOrderTable implements BaseColumns {

    /**
     * Name of the order number column.
     */
    private static final String ORDER_NUMBER_COLUMN = "order_number";

    /**
     * Name of the order url column.
     */
    private static final String ORDER_URL_COLUMN = "order_url";

    /**
     * Name of the ready time column.
     */
    private static final String READY_TIME_COLUMN = "ready_time";

    /**
     * Name of the <code>recently_completed_orders</code> table.
     */
    public static final String TABLE_NAME = "recently_completed_orders";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @return the name of the ID column
     */
    @NonNull
    public static String getIdColumn() {
        return _ID;
    }

    /**
     * @param context the context for how to calculate the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init. The URI also passes through the table-URI conversion before it
        // is cached.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    tempUri = DatabaseHelperUtils.toTableUri(tempUri);

                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * @param value the {@link RecentlyCompletedOrder value object} to convert to
     *            {@link ContentValues}
     * @return the {@link ContentValues}
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final RecentlyCompletedOrder value) {
        // SingleRowValues pre-fills _ID = 1, so every write targets the same row and the table
        // holds at most one record.
        final SingleRowValues singleRowValues = new SingleRowValues();

        final String orderNumber = value.getOrderNumber();
        ContentValuesUtils.putOrNull(singleRowValues.values, ORDER_NUMBER_COLUMN, orderNumber);

        final String orderUrl = value.getOrderUrl();
        ContentValuesUtils.putOrNull(singleRowValues.values, ORDER_URL_COLUMN, orderUrl);

        // A primitive long can never be null, so this always stores the number.
        final long readyTime = value.getReadyTime();
        ContentValuesUtils.putOrNull(singleRowValues.values, READY_TIME_COLUMN, readyTime);

        return singleRowValues.values;
    }
}
