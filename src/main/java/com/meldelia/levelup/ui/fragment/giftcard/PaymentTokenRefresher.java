/*
 * Connects payment token loading to the gift card order form. When payment becomes enabled, it
 * turns the form on, refreshes the form state, focuses the amount field and posts a payment token
 * refresh to the fragment's view. When a refresh request is ready, it attaches a worker fragment
 * that runs the request with a refresh callback and the payment token table URI.
 */
package com.meldelia.levelup.ui.fragment.giftcard;

import android.net.Uri;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.callback.PaymentTokenCallbacks;

/**
 * Implementation of {@link PaymentTokenCallbacks} for the {@link
 * AbstractGiftCardOrderFragment}. Enables form and refreshes the
 * payment token if necessary.
 */
final class PaymentTokenRefresher extends PaymentTokenCallbacks {

    /** Order fragment to notify when the payment token refresh has happened. */
    final AbstractGiftCardOrderFragment orderFragment;

    /**
     * @param orderFragment the fragment.
     */
    public PaymentTokenRefresher(final AbstractGiftCardOrderFragment orderFragment) {
        // The superclass receives the fragment's activity, so this object must be created while
        // the fragment is attached.
        super(orderFragment.getActivity());
        this.orderFragment = orderFragment;
    }

    @Override
    protected boolean isActive() {
        // Callbacks count as inactive once the activity is finishing.
        return !orderFragment.getActivity().isFinishing();
    }

    /** {@inheritDoc} */
    @Override
    protected void onEnabled() {
        AbstractGiftCardOrderFragment.enableForm(this.orderFragment);
        AbstractGiftCardOrderFragment.refreshFormState(this.orderFragment);
        // Focus is requested only after enableForm, since the amount field belongs to the form
        // that was just enabled.
        this.orderFragment.amountField.requestFocus();

        // Posting defers the refresh until the view's message queue runs it.
        // PaymentRefreshRunnable then refreshes only if the fragment is still added, so a detach
        // in between skips the refresh.
        DatabaseHelperUtils.checkNotNull(this.orderFragment.getView())
                .post(new PaymentRefreshRunnable(this));
    }

    /** {@inheritDoc} */
    @Override
    protected void onRequestReady(final Boolean isFirstEnabled,
            final AbstractRequest request) {
        final String callbackClassName =
                AbstractGiftCardOrderFragment.PaymentTokenRefreshCallback.class
                        .getName();

        final AbstractGiftCardOrderFragment.PaymentTokenRefreshCallback callback =
                new AbstractGiftCardOrderFragment.PaymentTokenRefreshCallback(request,
                        callbackClassName);

        final Uri paymentTokenTableUri = PaymentTokenTable
                .getContentUri(orderFragment.getActivity().getApplicationContext());

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(this.orderFragment.getFragmentManager(),
                request, callback, paymentTokenTableUri, null, null);
    }
}
