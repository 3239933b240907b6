package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Writes an order ahead {@link Order} for its submission: {@code {"order": {...}}}.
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
        // This shares the "order" key with the order-ahead readers. It writes the submission body
        // under "order".
        super(TYPE_KEY, Order.class, true);
    }
}
