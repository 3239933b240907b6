package com.meldelia.levelup.loyalty;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.rewards.RewardsProgress;

/**
 * The loyalty progress picked on the rewards screen, as a {@link RewardsProgress}.
 */
public final class LoyaltyProgress extends RewardsProgress {

    /**
     * Creates the progress for a loyalty shown for the first time.
     *
     * @param context the context whose locale is used for formatting.
     * @param loyalty the loyalty.
     */
    public LoyaltyProgress(@NonNull final Context context, @NonNull final Loyalty loyalty) {
        // Nothing was shown before, so the last progress and spend equal the current ones and a
        // view has no change to animate.
        super(context, loyalty);
    }
}
