package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.rewards.RewardsProgress;

/**
 * Callback interface that a parent activity must implement in order to receive notification of a
 * reward getting selected.
 */
@Deprecated
public interface RewardSelectionListener {

    /**
     * Callback that is invoked when a reward is selected.
     *
     * @param reward the reward that was selected
     */
    void onRewardSelected(RewardsProgress reward);

    /**
     * Shows the given loyalty progress, as loaded for the merchant.
     *
     * @param progress the progress to show.
     */
    void setLoyaltyProgress(RewardsProgress progress);

}
