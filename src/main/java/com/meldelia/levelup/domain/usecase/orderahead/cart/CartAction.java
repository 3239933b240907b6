package com.meldelia.levelup.domain.usecase.orderahead.cart;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;
import com.meldelia.levelup.usecase.orderahead.source.ValuesSource;

/**
 * A change the user makes to the cart's settings (ready time, special instructions, tip), given
 * as the values to write to the order-ahead configuration.
 */
public abstract class CartAction implements ValuesSource {

    /**
     * Sets this action's values on the builder.
     *
     * @param builder the configuration values to fill.
     */
    protected abstract void apply(@NonNull OrderAheadConfigurationBuilder builder);

    /**
     * Final, so a subclass can change the values only through apply.
     */
    @NonNull
    @Override
    public final ContentValues getValues() {
        // A new builder on every call, so the values hold only the fields this action sets.
        final OrderAheadConfigurationBuilder builder = new OrderAheadConfigurationBuilder();
        apply(builder);
        return builder.values;
    }
}
