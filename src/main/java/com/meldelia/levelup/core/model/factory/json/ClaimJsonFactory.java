package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Claim;

/**
 * Reads {@link Claim}s: {@code {"claim": {...}}}.
 */
public final class ClaimJsonFactory extends GsonModelFactory<Claim> {

    /**
     * The name each {@link Claim} sits under.
     */
    public static final String TYPE_KEY = "claim";

    /**
     * Creates the factory.
     */
    public ClaimJsonFactory() {
        // Wrapped: each claim must sit under "claim", or reading it throws JsonParseException.
        super(TYPE_KEY, Claim.class, true);
    }
}
