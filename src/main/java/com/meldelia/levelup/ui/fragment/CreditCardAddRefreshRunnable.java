package com.meldelia.levelup.ui.fragment;

final class CreditCardAddRefreshRunnable implements Runnable {

    final AbstractCreditCardAddFragment fragment;

    private CreditCardAddRefreshRunnable(final AbstractCreditCardAddFragment fragment) {
        this.fragment = fragment;
    }

    CreditCardAddRefreshRunnable(final AbstractCreditCardAddFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public void run() {
        // Re-runs the fragment refresh.
        fragment.refresh();
    }
}
