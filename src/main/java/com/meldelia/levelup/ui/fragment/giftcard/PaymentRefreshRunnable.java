package com.meldelia.levelup.ui.fragment.giftcard;

/**
 * Implementation of {@link Runnable} for the {@link
 * PaymentTokenRefresher}. Refreshes the payment token if necessary.
 */
final class PaymentRefreshRunnable implements Runnable {

    /** Refresher to notify when the payment token refresh thread has run. */
    final PaymentTokenRefresher refresher;

    /**
     * Constructor.
     *
     * @param refresher the refresher.
     */
    PaymentRefreshRunnable(final PaymentTokenRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        // The post may run after the fragment is detached; in that case the refresh is skipped.
        if (this.refresher.orderFragment.isAdded()) {
            this.refresher.orderFragment.refreshPaymentToken();
        }
    }
}
