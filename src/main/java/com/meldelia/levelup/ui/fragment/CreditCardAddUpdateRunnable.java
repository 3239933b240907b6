/*
 * Requests the fragment's EV URL for its stage, reading both evUrl and stage from the fragment
 * when run rather than when constructed.
 */
package com.meldelia.levelup.ui.fragment;

final class CreditCardAddUpdateRunnable implements Runnable {

    final AbstractAddSprintBillingFragment fragment;

    private CreditCardAddUpdateRunnable(final AbstractAddSprintBillingFragment fragment) {
        this.fragment = fragment;
    }

    CreditCardAddUpdateRunnable(final AbstractAddSprintBillingFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public void run() {
        fragment.requestEvUrl(fragment.evUrl, fragment.stage);
    }
}
