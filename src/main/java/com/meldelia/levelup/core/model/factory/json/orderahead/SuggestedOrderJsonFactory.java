package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads the {@link SuggestedOrder}s of a location: {@code [{"suggested_order": {...}}, ...]}.
 */
public final class SuggestedOrderJsonFactory extends GsonModelFactory<SuggestedOrder> {

    /**
     * The name each {@link SuggestedOrder} sits under.
     */
    public static final String TYPE_KEY = "suggested_order";

    /**
     * Creates the factory.
     */
    public SuggestedOrderJsonFactory() {
        // Wrapped: each element of the location's list must sit under "suggested_order", or the
        // whole list fails.
        super(TYPE_KEY, SuggestedOrder.class, true);
    }
}
