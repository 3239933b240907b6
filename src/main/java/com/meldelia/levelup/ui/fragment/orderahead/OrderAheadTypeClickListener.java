/*
 * Dispatches clicks by view ID: the pickup button opens the fragment's location picker, and the
 * delivery button goes to order review.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

import com.meldelia.levelup.ui.IdResources;

/* package */final class OrderAheadTypeClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuFragment fragment;

    /* package */OrderAheadTypeClickListener(AbstractOrderAheadMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        int id = v.getId();

        // Any other view ID matches neither branch, so the click is ignored.
        if (id == IdResources.levelup_order_ahead_pickup_button) {
            fragment.onLocationPickerClicked();
        } else if (id == IdResources.levelup_order_ahead_delivery_button) {
            fragment.onReviewOrderClicked();
        }
    }
}
