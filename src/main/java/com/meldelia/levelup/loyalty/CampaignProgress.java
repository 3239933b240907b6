package com.meldelia.levelup.loyalty;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.rewards.LoyaltyItem;

/**
 * The user's progress in a visit-based loyalty campaign: the campaign together with the user's
 * state in it, as picked on the rewards screen.
 */
public final class CampaignProgress implements LoyaltyItem {

    /**
     * The user's state in the campaign.
     */
    @NonNull
    public final UserState userState;

    /**
     * The campaign.
     */
    @NonNull
    public final CampaignV15 campaign;

    /**
     * The progress through the current cycle of visits towards the next reward, from 0 up to but
     * not including 1.
     */
    public final float progress;

    /**
     * @param userState the user's state in the campaign.
     * @param campaign the campaign.
     */
    public CampaignProgress(@NonNull final UserState userState,
            @NonNull final CampaignV15 campaign) {
        // Both objects are kept as given. Below, the percentage is clamped to 0..99.999 and then
        // scaled, so 40 gives 0.4, 150 gives 0.99999 and -5 gives 0.
        this.userState = userState;
        this.campaign = campaign;
        // A completed cycle starts the next one, so the progress never reaches 1.
        progress = (float) (Math.max(0d, Math.min(99.999d,
                userState.getCurrentCyclePercentComplete())) / 100d);
    }
}
