package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads a {@link CompletedOrder}: {@code {"order": {...}}}.
 */
public final class CompletedOrderJsonFactory extends GsonModelFactory<CompletedOrder> {

    /**
     * The name each {@link CompletedOrder} sits under.
     */
    public static final String TYPE_KEY = "order";

    /**
     * Creates the factory.
     */
    public CompletedOrderJsonFactory() {
        // Several factories use the "order" key. The class passed here, not the key, decides that
        // a CompletedOrder is read.
        super(TYPE_KEY, CompletedOrder.class, true);
    }
}
