package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;

/**
 * Click listener that increases the quantity shown by a {@link QuantityViewHolder}.
 */
final class QuantityIncrementListener implements View.OnClickListener {

    /**
     * The holder.
     */
    @NonNull
    final QuantityViewHolder mHost;

    /**
     * The listener.
     */
    @NonNull
    final FavoriteOrderStore mListener;

    /**
     * Constructor.
     *
     * @param holder The host holder.
     * @param listener The listener to notify of the new quantity.
     */
    QuantityIncrementListener(@NonNull final QuantityViewHolder holder,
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

        // The item's quantity is raised with no upper bound, and the view is updated at once
        // without waiting for a rebind.
        mHost.mItem.quantity = mHost.mItem.quantity + 1;
        mHost.mQuantityView.setText(Integer.toString(mHost.mItem.quantity));
        // The new quantity, not the old one, is passed to setQuantity.
        mListener.setQuantity(mHost.mItem.quantity);
    }
}
