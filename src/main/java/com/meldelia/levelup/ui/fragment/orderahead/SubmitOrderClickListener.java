/*
 * Submit button handler. When the special instructions have changed it marks the ready time as set
 * and submits again; otherwise it goes straight to checkout.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.orderahead.presenter.OrderAheadPresenter;

/**
 * Checks out the order.
 */
final class SubmitOrderClickListener implements View.OnClickListener {
    final OrderAheadReviewOrderFragment fragment;
    SubmitOrderClickListener(final OrderAheadReviewOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View v) {
        final OrderAheadPresenter presenter = fragment.presenter;

        if (presenter.hasSpecialInstructionsChanged()) {
            // The flag is set before submitOrder, so the presenter already sees it during that
            // call.
            presenter.readyTimeSet = true;
            presenter.submitOrder();
        } else {
            presenter.checkout();
        }
    }
}
