/*
 * Handles the positive button of the clear-cart dialog by asking the host activity to empty the
 * cart.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.orderahead.view.OrderAheadView;

final class ClearCartClickListener implements DialogInterface.OnClickListener {
    final OrderAheadReviewOrderFragment.ClearCartDialogFragment fragment;

    ClearCartClickListener(final OrderAheadReviewOrderFragment.ClearCartDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull final DialogInterface dialog, final int which) {
        // The host activity is cast to OrderAheadView. Any other host throws ClassCastException
        // when the button is pressed.
        final OrderAheadView listener = (OrderAheadView) fragment.getActivity();

        listener.clearCart();
    }
}
