package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;

/**
 * Builds {@link OrderAheadConfiguration}s from rows of the {@code order_ahead_configurations}
 * table, as {@link OrderAheadConfigurationBuilder} writes them (the fulfillment type by its enum
 * name, optional ids and times as SQL NULL when absent).
 */
public final class OrderAheadConfigurationCursorFactory
        extends AbstractCursorModelFactory<OrderAheadConfiguration> {

    /**
     * @param context the context the configurations are read in.
     */
    public OrderAheadConfigurationCursorFactory(@NonNull final Context context) {
        super(context);
    }

    /**
     * @throws IllegalArgumentException if the stored fulfillment type is not one of
     * {@link FulfillmentType}'s names.
     */
    @NonNull
    @Override
    protected OrderAheadConfiguration createFrom(@NonNull final Cursor cursor) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // a null column. Renaming a FulfillmentType constant therefore breaks reading rows already
        // stored. The ids and times are nullable longs; tip_percent is a plain int.
        return new OrderAheadConfiguration(getNullableLong(cursor, "cart_location_id"),
                getNullableLong(cursor, "delivery_address_id"),
                FulfillmentType.valueOf(getString(cursor, "fulfillment_type")),
                getNullableLong(cursor, "last_cart_add_at"),
                getNullableLong(cursor, "last_delivery_address_id"),
                getNullableLong(cursor, "last_pickup_location_id"),
                getString(cursor, "menu_url"),
                getNullableLong(cursor, "selected_ready_time"),
                getString(cursor, "special_instructions"),
                getInt(cursor, "tip_percent"));
    }
}
