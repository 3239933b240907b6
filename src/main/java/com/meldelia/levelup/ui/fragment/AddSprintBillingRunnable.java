package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;

/**
 * Runnable that handles the current stage of {@link AbstractAddSprintBillingFragment} once a
 * scheduled poll runs.
 */
final class AddSprintBillingRunnable implements Runnable {

    /**
     * The fragment to execute poll requests on.
     */
    private final AbstractAddSprintBillingFragment mFragment;

    /**
     * @param fragment The fragment to execute poll requests on
     */
    AddSprintBillingRunnable(@NonNull final AbstractAddSprintBillingFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        // The stage is handled only when this check passes; otherwise the poll is dropped and the
        // flag stays set.
        if (mFragment.isAdded()) {
            // The flag is cleared before handling so that handleStage can schedule the next poll.
            mFragment.scheduledPoll = false;
            AbstractAddSprintBillingFragment.handleStage(mFragment, mFragment.stage);
        }
    }
}
