package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds {@link OrderAheadCartItem}s from rows of the {@code order_ahead_cart_items} table, as
 * {@link OrderAheadCartItemsContract#toContentValues(OrderAheadCartItem)} writes them. The item's
 * id is the row's {@link BaseColumns#_ID}, by which the cart updates and removes it; the option
 * ids are a serialized BLOB and the amount is in cents.
 */
public final class OrderAheadCartItemCursorFactory
        extends AbstractCursorModelFactory<OrderAheadCartItem> {

    /**
     * @param context the context the cart items are read in.
     */
    public OrderAheadCartItemCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected OrderAheadCartItem createFrom(@NonNull final Cursor cursor) {
        // The BLOB is read as a raw ArrayList, hence the unchecked warning. Its elements are Longs
        // only if toContentValues wrote Longs.
        List<Long> optionIds = getSerialized(cursor, "option_ids", ArrayList.class);
        // A row without option ids gets an empty list, so the item never receives null option ids.
        if (null == optionIds) {
            optionIds = new ArrayList<Long>();
        }

        return new OrderAheadCartItem(getNonNullMonetaryValue(cursor, "amount"),
                getString(cursor, "description"),
                getNullableLong(cursor, BaseColumns._ID),
                getLong(cursor, "menu_item_id"),
                getString(cursor, "name"),
                optionIds,
                getInt(cursor, "quantity"),
                getString(cursor, "special_instructions"));
    }
}
