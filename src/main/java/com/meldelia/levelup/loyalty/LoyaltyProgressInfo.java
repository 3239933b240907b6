package com.meldelia.levelup.loyalty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.rewards.RewardsProgress;

/**
 * The loyalty progress shown by a progress view, as a {@link RewardsProgress}, optionally with the
 * loyalty shown before so the change can be animated.
 */
public final class LoyaltyProgressInfo extends RewardsProgress {

    /**
     * Creates the progress for a loyalty shown for the first time.
     *
     * @param context the context whose locale is used for formatting.
     * @param loyalty the loyalty.
     */
    public LoyaltyProgressInfo(@NonNull final Context context, @NonNull final Loyalty loyalty) {
        // Same as passing null as the previous loyalty: the last progress and spend equal the
        // current ones.
        super(context, loyalty);
    }

    /**
     * Creates the progress for a loyalty that replaces one shown before.
     *
     * @param context the context whose locale is used for formatting.
     * @param loyalty the loyalty.
     * @param previousLoyalty the loyalty shown before, or null if there was none.
     */
    public LoyaltyProgressInfo(@NonNull final Context context, @NonNull final Loyalty loyalty,
            @Nullable final Loyalty previousLoyalty) {
        // When previousLoyalty is given, the last progress and spend come from it so a view can
        // animate the change. Null behaves like the two-argument constructor.
        super(context, loyalty, previousLoyalty);
    }
}
