package com.meldelia.levelup.loyalty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.rewards.RewardsProgress;

/**
 * A change of the loyalty progress, from the loyalty shown before to a newly loaded one, as a
 * {@link RewardsProgress} that a view can animate.
 */
public final class LoyaltyProgressChange extends RewardsProgress {

    /**
     * Creates the progress for a loyalty that replaces one shown before.
     *
     * @param context the context whose locale is used for formatting.
     * @param loyalty the loyalty.
     * @param previousLoyalty the loyalty shown before, or null if there was none.
     */
    public LoyaltyProgressChange(@NonNull final Context context, @NonNull final Loyalty loyalty,
            @Nullable final Loyalty previousLoyalty) {
        // With a null previous loyalty this works like a first showing. Otherwise the last
        // progress and spend come from previousLoyalty, and a view animates from them.
        super(context, loyalty, previousLoyalty);
    }
}
