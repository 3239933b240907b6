package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Reads the user's {@link Loyalty} at a merchant: {@code {"loyalty": {...}}}.
 */
public final class LoyaltyJsonFactory extends GsonModelFactory<Loyalty> {

    /**
     * The name each {@link Loyalty} sits under.
     */
    public static final String TYPE_KEY = "loyalty";

    /**
     * Creates the factory.
     */
    public LoyaltyJsonFactory() {
        // Wrapped: the loyalty must sit under "loyalty", or reading it throws JsonParseException.
        super(TYPE_KEY, Loyalty.class, true);
    }
}
