package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderTable;

/**
 * Builds {@link RecentlyCompletedOrder}s from rows of the {@code recently_completed_orders}
 * table, as {@link RecentlyCompletedOrderTable#toContentValues(RecentlyCompletedOrder)} writes
 * them.
 */
public final class RecentlyCompletedOrderCursorFactory
        extends AbstractCursorModelFactory<RecentlyCompletedOrder> {

    /**
     * @param context the context the orders are read in.
     */
    public RecentlyCompletedOrderCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected RecentlyCompletedOrder createFrom(@NonNull final Cursor cursor) {
        // ready_time is read with getLong, not getNullableLong. Order number and URL are adjacent
        // Strings whose order must match the RecentlyCompletedOrder constructor.
        return new RecentlyCompletedOrder(getString(cursor, "order_number"),
                getString(cursor, "order_url"),
                getLong(cursor, "ready_time"));
    }
}
