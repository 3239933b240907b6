package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Reward;

/**
 * Reads {@link Reward}s: {@code {"reward": {...}}}.
 */
public final class RewardJsonFactory extends GsonModelFactory<Reward> {

    /**
     * The name each {@link Reward} sits under.
     */
    public static final String TYPE_KEY = "reward";

    /**
     * Creates the factory.
     */
    public RewardJsonFactory() {
        // Wrapped: each reward must sit under "reward", or reading it throws.
        super(TYPE_KEY, Reward.class, true);
    }
}
