package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Order;

/**
 * Reads the user's past {@link Order}s: {@code [{"order": {...}}, ...]}.
 */
public final class OrderJsonFactory extends GsonModelFactory<Order> {

    /**
     * The name each {@link Order} sits under.
     */
    public static final String TYPE_KEY = "order";

    /**
     * Creates the factory.
     */
    public OrderJsonFactory() {
        // Wrapped: each element of the list must sit under "order".
        super(TYPE_KEY, Order.class, true);
    }
}
