package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.rewards.LoyaltyItem;
import com.meldelia.levelup.rewards.RewardItem;

/**
 * Callback interface that a parent activity must implement in order to receive notification of a
 * reward or loyalty getting selected.
 */
@Deprecated
public interface RewardsSelectionCallback {

    /**
     * Callback that is invoked when a reward is selected.
     *
     * @param reward the reward that was selected
     */
    void onRewardSelected(RewardItem reward);

    /**
     * Callback that is invoked when a loyalty reward is selected.
     *
     * @param loyalty the loyalty reward that was selected
     */
    void onLoyaltySelected(LoyaltyItem loyalty);
}
