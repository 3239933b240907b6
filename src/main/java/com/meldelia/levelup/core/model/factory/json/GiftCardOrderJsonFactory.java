package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.GiftCardValueOrder;

/**
 * Writes {@link GiftCardValueOrder}s for their request: {@code {"gift_card_value_order": {...}}}.
 */
public final class GiftCardOrderJsonFactory extends GsonModelFactory<GiftCardValueOrder> {

    /**
     * The name each {@link GiftCardValueOrder} sits under.
     */
    public static final String TYPE_KEY = "gift_card_value_order";

    /**
     * Creates the factory.
     */
    public GiftCardOrderJsonFactory() {
        // Wrapped, so toRequestSerializer puts the order under "gift_card_value_order" in the
        // request body.
        super(TYPE_KEY, GiftCardValueOrder.class, true);
    }
}
