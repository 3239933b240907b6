package com.meldelia.levelup.ui.fragment;

final class CreditCardAddUpdateRunnable implements Runnable {

    final AbstractCreditCardAddFragment fragment;

    private CreditCardAddUpdateRunnable(final AbstractCreditCardAddFragment fragment) {
        this.fragment = fragment;
    }

    CreditCardAddUpdateRunnable(final AbstractCreditCardAddFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public void run() {
        // Replays the fragment's current stage and EV URL.
        fragment.update(fragment.stage, fragment.evUrl);
    }
}
