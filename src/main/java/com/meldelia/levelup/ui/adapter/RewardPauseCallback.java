package com.meldelia.levelup.ui.adapter;

/**
 * Callback to pause and unpause individual {@link com.meldelia.levelup.core.model.Reward}s.
 */
public interface RewardPauseCallback {

    /**
     * Changes the pause state of a {@link com.meldelia.levelup.core.model.Reward}.
     *
     * @param id the ID of the {@code Reward} to change pause state for
     * @param isPaused the pause state for {@code reward}, {@code true} if it should be paused,
     *        {@code false} if not
     */
    void setPaused(final String id, final boolean isPaused);
}
