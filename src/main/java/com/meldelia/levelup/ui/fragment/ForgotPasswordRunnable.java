package com.meldelia.levelup.ui.fragment;

/**
 * Runnable that delegates back to {@link AbstractForgotPasswordFragment}.
 *
 */
/* package */final class ForgotPasswordRunnable implements Runnable {
    /**
     * The fragment this delegates back to.
     */
    /* package */final AbstractForgotPasswordFragment fragment;

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     */
    private ForgotPasswordRunnable(final AbstractForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     * @param unused Not used.
     */
    /* package */ForgotPasswordRunnable(final AbstractForgotPasswordFragment fragment,
            final byte unused) {
        this(fragment);
    }

    @Override
    public void run() {
        // All the work is done by the fragment's static hook. This class only carries the
        // reference so the work can be posted and run later.
        AbstractForgotPasswordFragment.runPendingAction(fragment);
    }
}
