package com.meldelia.levelup.core.net.parser.orderahead;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.factory.json.orderahead.CompletedOrderJsonFactory;
import com.meldelia.levelup.core.net.response.parser.ModelResponseParser;

/**
 * Reads the {@link CompletedOrder} of a completed order response ({@code {"order": {...}}}).
 */
public final class CompletedOrderParser extends ModelResponseParser<CompletedOrder> {

    /**
     * Creates the parser.
     */
    public CompletedOrderParser() {
        // All reading is done by this factory. The parser adds no logic of its own.
        super(new CompletedOrderJsonFactory());
    }
}
