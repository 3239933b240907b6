/*
 * Re-runs the fragment's stage handling, reading fragment.stage when the runnable executes rather
 * than when it was created.
 */
package com.meldelia.levelup.ui.fragment;

final class CreditCardAddRefreshRunnable implements Runnable {

    final AbstractAddSprintBillingFragment fragment;

    private CreditCardAddRefreshRunnable(final AbstractAddSprintBillingFragment fragment) {
        this.fragment = fragment;
    }

    CreditCardAddRefreshRunnable(final AbstractAddSprintBillingFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public void run() {
        AbstractAddSprintBillingFragment.handleStage(fragment, fragment.stage);
    }
}
