/*
 * Accumulates column values for the single order-ahead configuration row in a public ContentValues
 * that callers read once they finish setting fields. Each setter writes one column and returns the
 * builder so calls can be chained. Columns that are never set stay absent from the map, so an
 * update built from it leaves them unchanged in the table.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;

public final class OrderAheadConfigurationBuilder {

    public final ContentValues values;

    public OrderAheadConfigurationBuilder() {
        // Every builder writes _id 1, so every insert or update built from one targets the same
        // configuration row.
        values = new ContentValues();
        // There should only be one configuration
        values.put(BaseColumns._ID, 1);
    }

    public OrderAheadConfigurationBuilder setCartLocationId(@Nullable final Long value) {
        ContentValuesUtils.put(values, "cart_location_id", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setDeliveryAddressId(@Nullable final Long value) {
        ContentValuesUtils
                .put(values, "delivery_address_id", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setFulfillmentType(
            @NonNull final FulfillmentType value) {
        // The enum is stored by name(), so renaming a constant changes what gets written and no
        // longer matches rows saved earlier. A null value fails here on the name() call.
        values.put("fulfillment_type", value.name());
        return this;
    }

    public OrderAheadConfigurationBuilder setLastCartAddAt(@Nullable final Long value) {
        // This setter uses ContentValues.put directly, so a null Long is stored as NULL for
        // last_cart_add_at.
        values.put("last_cart_add_at", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setLastDeliveryAddressId(@Nullable final Long value) {
        ContentValuesUtils
                .put(values, "last_delivery_address_id",
                        value);
        return this;
    }

    public OrderAheadConfigurationBuilder setLastPickupLocationId(@Nullable final Long value) {
        ContentValuesUtils
                .put(values, "last_pickup_location_id", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setMenuUrl(@Nullable final String value) {
        ContentValuesUtils.put(values, "menu_url", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setSelectedReadyTime(
            @Nullable final Long value) {
        ContentValuesUtils
                .put(values, "selected_ready_time", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setSpecialInstructions(@Nullable final String value) {
        ContentValuesUtils
                .put(values, "special_instructions", value);
        return this;
    }

    public OrderAheadConfigurationBuilder setTipPercent(final int value) {
        // The primitive int is boxed before the put, so unlike the other setters tip_percent can
        // never be given a null.
        ContentValuesUtils.put(values, "tip_percent", Integer.valueOf(value));
        return this;
    }

}
