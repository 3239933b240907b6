package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads the {@link OrderStatus} a submitted order answers with: {@code {"order": {"order_url": ...}}}.
 */
public final class OrderStatusJsonFactory extends GsonModelFactory<OrderStatus> {

    /**
     * The name each {@link OrderStatus} sits under.
     */
    public static final String TYPE_KEY = "order";

    /**
     * Creates the factory.
     */
    public OrderStatusJsonFactory() {
        // The answer uses the same "order" key as the submitted order. Only order_url-style fields
        // are read into OrderStatus.
        super(TYPE_KEY, OrderStatus.class, true);
    }
}
