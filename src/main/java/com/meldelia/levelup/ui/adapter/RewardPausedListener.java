/*
 * Forwards pause switch toggles to a RewardPauseCallback, passing the reward's id and the opposite
 * of its current paused flag.
 */
package com.meldelia.levelup.ui.adapter;

import android.widget.CompoundButton;

import com.meldelia.levelup.core.model.Reward;

/**
 * {@link android.widget.CompoundButton.OnCheckedChangeListener} that calls {@link
 * RewardPauseCallback#setPaused(String, boolean)}.
 */
final class RewardPausedListener implements CompoundButton.OnCheckedChangeListener {
    final RewardViewHolder viewHolder;

    final Reward reward;

    final RewardPauseCallback pauseCallback;

    RewardPausedListener(RewardViewHolder viewHolder, Reward reward,
            RewardPauseCallback pauseCallback) {
        this.viewHolder = viewHolder;
        this.reward = reward;
        this.pauseCallback = pauseCallback;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // Example: switching on a paused reward gives true == true and calls setPaused(id, false);
        // switching on an unpaused reward makes no call.
        if (reward.isPaused() == isChecked) {
            pauseCallback.setPaused(reward.getId(), !reward.isPaused());
        }
    }
}
