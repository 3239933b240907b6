package com.meldelia.levelup.core.net.response.parser;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.model.factory.json.orderahead.ViewableOrderJsonFactory;

/**
 * Reads the {@link ViewableOrder} of an order being prepared ({@code {"order": {...}}}).
 */
public final class ViewableOrderResponseParser extends ModelResponseParser<ViewableOrder> {

    /**
     * Creates the parser.
     */
    public ViewableOrderResponseParser() {
        // All the reading is in ViewableOrderJsonFactory; this subclass only fixes the model type.
        super(new ViewableOrderJsonFactory());
    }
}
