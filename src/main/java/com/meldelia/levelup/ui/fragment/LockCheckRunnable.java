package com.meldelia.levelup.ui.fragment;

/**
 * Updates the pin indicators.
 */
final class LockCheckRunnable implements Runnable {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLockFragment fragment;

    /**
     * @param outer the containing fragment
     */
    LockCheckRunnable(final AbstractLockFragment outer) {
        fragment = outer;
    }

    /**
     * A posted runnable can run after the fragment has been detached, so the isAdded check avoids
     * touching views that are gone.
     */
    @Override
    public final void run() {
        // Only update the pin indicators if the fragment is currently added.
        if (fragment.isAdded()) {
            fragment.updatePinIndicators();
        }
    }
}
