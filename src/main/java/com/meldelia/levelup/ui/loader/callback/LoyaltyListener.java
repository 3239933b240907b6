package com.meldelia.levelup.ui.loader.callback;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Interface for loyalty callbacks.
 */
public interface LoyaltyListener extends FragmentProvider {

    /**
     * Hook for a host to be called when loyalty has been loaded.
     *
     * @param loyalty the {@link Loyalty} loaded.
     */
    void onLoyaltyLoaded(final Loyalty loyalty);
}
