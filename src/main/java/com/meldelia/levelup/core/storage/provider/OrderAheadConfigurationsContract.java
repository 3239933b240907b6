/*
 * Ties the order-ahead configuration model to its provider table. It exposes a cached content Uri,
 * the id column name, and a conversion from the model to ContentValues. The conversion fills an
 * OrderAheadConfigurationBuilder, so the column names and value formats live in one place and the
 * row's _id is always 1.
 */
package com.meldelia.levelup.core.storage.provider;

import static com.meldelia.levelup.core.util.NullUtils.requireNonNull;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

/**
 * Contract for storing order-ahead configurations.
 */
public final class OrderAheadConfigurationsContract implements BaseColumns {

    /**
     * The {@link Uri} for the order-ahead configurations table.
     */
    private static volatile Uri orderAheadConfigurationsUri = null;

    /**
     * Used for synchronization.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Uses the same double-checked locking as the other contracts. The first Context passed in
     * fixes the cached Uri for the whole process.
     */
    public static Uri getOrderAheadConfigurationsUri(@NonNull final Context context) {
        Uri result = orderAheadConfigurationsUri;
        if (result == null) {
            synchronized (lock) {
                result = orderAheadConfigurationsUri;
                if (result == null) {
                    result =
                            requireNonNull(LevelUpProvider.getAuthorityUri(context)
                                                          .buildUpon()
                                                          .appendPath(
                                                                  "order_ahead_configurations")
                                                          .build());
                    orderAheadConfigurationsUri = result;
                }
            }
        }
        return result;
    }

    /**
     * Get the column name for the ID column.
     */
    public static String getIdColumn() {
        // Returns the standard _id column, which the builder always sets to 1.
        return BaseColumns._ID;
    }

    /**
     * Get a {@link ContentValues} representation of an order-ahead configuration.
     *
     * @param orderAheadConfiguration the order-ahead configuration to save.
     * @return the {@link ContentValues} representation of {@code
     * orderAheadConfiguration}.
     */
    @CheckResult
    @NonNull
    public static ContentValues toContentValues(
            @NonNull final OrderAheadConfiguration orderAheadConfiguration) {
        // Actual logic for this exists in the builder.
        final OrderAheadConfigurationBuilder builder = new OrderAheadConfigurationBuilder();
        // Each model getter feeds the matching builder setter, so every column the builder knows
        // about is set. getFulfillmentType must return a non-null value, because the builder calls
        // name() on it.
        builder.setCartLocationId(orderAheadConfiguration.getCartLocationId());
        builder.setDeliveryAddressId(orderAheadConfiguration.getDeliveryAddressId());
        builder.setFulfillmentType(orderAheadConfiguration.getFulfillmentType());
        builder.setLastCartAddAt(orderAheadConfiguration.getLastCartAddAt());
        builder.setLastDeliveryAddressId(orderAheadConfiguration.getLastDeliveryAddressId());
        builder.setLastPickupLocationId(orderAheadConfiguration.getLastPickupLocationId());
        builder.setMenuUrl(orderAheadConfiguration.getMenuUrl());
        builder.setSelectedReadyTime(orderAheadConfiguration.getSelectedReadyTime());
        builder.setSpecialInstructions(orderAheadConfiguration.getSpecialInstructions());
        builder.setTipPercent(orderAheadConfiguration.getTipPercent());
        // The builder's own map is returned rather than a copy. The builder is dropped here, so
        // nothing else holds a reference to it.
        return builder.values;
    }

}
