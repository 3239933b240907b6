package com.meldelia.levelup.ui.fragment;

import android.view.View;

import com.meldelia.levelup.ui.R;

/**
 * A listener which calls the requisite method for the type of payment selected.
 */
final class PaymentTypeClickListener implements View.OnClickListener {
    /**
     * Instance of the containing fragment.
     */
    final AbstractSelectPaymentTypeFragment fragment;

    /**
     * @param outer the containing fragment.
     */
    PaymentTypeClickListener(
            final AbstractSelectPaymentTypeFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("checkstyle:hiddenfield") final View view) {
        final int viewId = view.getId();
        if (viewId == R.id.levelup_payment_type_sprint) {
            fragment.onHeaderUpdateRequested();
        } else if (viewId == R.id.levelup_payment_type_credit_card
                || viewId == R.id.levelup_payment_type_debit_card) {
            fragment.onPaymentTypeSelected();
        } else if (viewId == R.id.levelup_payment_type_remove) {
            AbstractSelectPaymentTypeFragment.onRemoveSelected(fragment);
        } else {
            // Any other view ID is a wiring error and fails loudly.
            throw new AssertionError("Click listener not implemented for id " + viewId);
        }
    }
}
