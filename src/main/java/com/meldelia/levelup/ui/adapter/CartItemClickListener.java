/*
 * Forwards a tap on a cart item row to the review adapter's listener, passing the cart item last
 * bound into the holder. Taps are ignored while no listener is set.
 */
package com.meldelia.levelup.ui.adapter;

import android.view.View;

final class CartItemClickListener implements View.OnClickListener {
    final CartItemViewHolder holder;
    final ReviewOrderAdapter adapter;

    CartItemClickListener(CartItemViewHolder holder, ReviewOrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {

        if (holder.adapter.listener != null) {
            holder.adapter.listener.onCartItemClicked(holder.cartItem);
        }
    }
}
