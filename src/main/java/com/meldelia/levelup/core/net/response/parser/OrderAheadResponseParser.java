package com.meldelia.levelup.core.net.response.parser;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.factory.json.orderahead.OrderStatusJsonFactory;

/**
 * Reads the {@link OrderStatus} of an order ahead submission or completion response ({@code {"order": {"order_url": ...}}}).
 */
public final class OrderAheadResponseParser extends ModelResponseParser<OrderStatus> {

    /**
     * Creates the parser.
     */
    public OrderAheadResponseParser() {
        // All the reading is in OrderStatusJsonFactory; this subclass only fixes the model type.
        super(new OrderStatusJsonFactory());
    }
}
