package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;

/**
 * Click listener that decreases the quantity shown by a {@link QuantityViewHolder}, down to one.
 */
final class QuantityDecrementListener implements View.OnClickListener {

    /**
     * The holder.
     */
    @NonNull
    final QuantityViewHolder mHost;

    @NonNull
    final FavoriteOrderStore mListener;

    /**
     * Constructor.
     *
     * @param holder The holder.
     * @param listener The listener to notify of the new quantity.
     */
    QuantityDecrementListener(@NonNull final QuantityViewHolder holder,
            @NonNull final FavoriteOrderStore listener) {
        mHost = holder;
        mListener = listener;
    }

    /**
     * Click handler.
     * {@inheritDoc}
     */
    @Override
    public void onClick(@NonNull final View v) {

        // The quantity never drops below 1. A click at 1 changes nothing and does not notify the
        // store.
        if (mHost.mItem.quantity > 1) {
            mHost.mItem.quantity = mHost.mItem.quantity - 1;
            mHost.mQuantityView.setText(Integer.toString(mHost.mItem.quantity));
            // The quantity after the decrement is what is passed to setQuantity.
            mListener.setQuantity(mHost.mItem.quantity);
        }

    }
}
