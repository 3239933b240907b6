/*
 * Maps order-ahead cart items onto the provider's order_ahead_cart_items table.
 * getOrderAheadCartItemsUri builds and caches the table's content Uri. toContentValues turns one
 * cart item into ContentValues keyed by column name. The list of option ids is serialized into a
 * single column value rather than spread across rows.
 */
package com.meldelia.levelup.core.storage.provider;

import static com.meldelia.levelup.core.util.NullUtils.requireNonNull;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.ContentSerializer;

import java.util.ArrayList;

/**
 * Contract for storing order-ahead cart items.
 */
public final class OrderAheadCartItemsContract implements BaseColumns {

    /**
     * The {@link Uri} for the order-ahead cart items table.
     */
    private static volatile Uri orderAheadCartItemsUri = null;

    /**
     * Used for synchronization.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Uses the same double-checked locking as the other contracts. The first Context passed in
     * decides the authority baked into the cached Uri for the process.
     */
    public static Uri getOrderAheadCartItemsUri(@NonNull final Context context) {
        Uri result = orderAheadCartItemsUri;
        if (result == null) {
            synchronized (lock) {
                result = orderAheadCartItemsUri;
                if (result == null) {
                    result =
                            requireNonNull(
                                    LevelUpProvider.getAuthorityUri(context)
                                            .buildUpon()
                                            .appendPath(
                                                    "order_ahead_cart_items")
                                            .build());
                    orderAheadCartItemsUri = result;
                }
            }
        }
        return result;
    }

    /**
     * Get a {@link ContentValues} representation of an order-ahead cart item.
     *
     * @param orderAheadCartItem the order-ahead cart item to save.
     * @return the {@link ContentValues} representation of {@code orderAheadCartItem}.
     */
    @CheckResult
    @NonNull
    public static ContentValues toContentValues(
            @NonNull final OrderAheadCartItem orderAheadCartItem) {
        final ContentValues values = new ContentValues();
        // Only the numeric amount of the item's monetary value is stored. getAmount() is
        // dereferenced without a null check, so every item must carry an amount.
        values.put("amount", orderAheadCartItem.getAmount().getAmount());
        values.put("description", orderAheadCartItem.getDescription());
        values.put("menu_item_id", orderAheadCartItem.getMenuItemId());
        values.put("name", orderAheadCartItem.getName());
        // The option ids are copied into an ArrayList before serializing, so the serializer always
        // receives that concrete list type. getOptionIds must return a non-null collection.
        values.put("option_ids",
                ContentSerializer.serialize(new ArrayList<>(orderAheadCartItem.getOptionIds())));
        values.put("quantity", orderAheadCartItem.getQuantity());
        // Special instructions go through the shared ContentValuesUtils helper, while the other
        // columns use ContentValues.put directly.
        ContentValuesUtils.put(values, "special_instructions",
                orderAheadCartItem.getSpecialInstructions());
        return values;
    }

}
