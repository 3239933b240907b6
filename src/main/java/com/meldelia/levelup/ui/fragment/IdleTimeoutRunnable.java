package com.meldelia.levelup.ui.fragment;

/**
 * Reports idle timeouts back to {@link AbstractIdleTimeoutFragment}.
 *
 * This class should not be exposed as part of the public API.
 */
/* package */final class IdleTimeoutRunnable implements Runnable {

    /**
     * The fragment to report idle timeouts back to.
     */
    /* package */final AbstractIdleTimeoutFragment fragment;

    /**
     * @param fragment The fragment to report idle timeouts back to.
     */
    /* package */IdleTimeoutRunnable(final AbstractIdleTimeoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A timeout that fires while this check fails is dropped and is not deferred.
        if (fragment.isAdded()) {
            fragment.onIdleTimeout();
        }
    }
}
