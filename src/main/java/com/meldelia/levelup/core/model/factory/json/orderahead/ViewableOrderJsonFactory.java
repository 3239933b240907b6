package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads a {@link ViewableOrder} (an order being prepared, for review): {@code {"order": {...}}}.
 */
public final class ViewableOrderJsonFactory extends GsonModelFactory<ViewableOrder> {

    /**
     * The name each {@link ViewableOrder} sits under.
     */
    public static final String TYPE_KEY = "order";

    /**
     * Creates the factory.
     */
    public ViewableOrderJsonFactory() {
        // This shares the "order" key with the other order-ahead factories. The class passed here
        // decides that a ViewableOrder is read.
        super(TYPE_KEY, ViewableOrder.class, true);
    }
}
