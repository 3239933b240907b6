package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.cursor.OrderCursorFactory;
import com.meldelia.levelup.core.storage.provider.OrderTable;

/**
 * Loads an {@link Order}.
 */
public final class OrderLoader extends AbstractCursorLoader {

    /**
     * Loads the order with the passed-in {@code where} selection and {@code selectionArgs}
     * arguments.
     *
     * @param context a {@link Context}.
     * @param where the selection.
     * @param selectionArgs the arguments for {@code where}.
     */
    public OrderLoader(final Context context, final String where, final String[] selectionArgs) {
        // Sort order is null, so if the selection matches several rows the factory picks from the
        // provider's default order.
        super(context, OrderTable.getContentUri(context), where, selectionArgs, null);
    }

    @Override
    protected Object buildResult(final Cursor cursor) {
        // Builds a single Order from the cursor rather than a list.
        return new OrderCursorFactory(getContext()).from(cursor);
    }
}
