package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

/**
 * A row for a cart item summary.
 */
public final class CartItemRow implements ViewTypedItem {

    /**
     * View type.
     */
    private static final int VIEW_TYPE = 0;

    /**
     * Cart item.
     */
    public final OrderAheadCartItem cartItem;

    /**
     * Always shown with view type 0, which ReviewOrderAdapter maps to CartItemViewHolder.
     */
    public CartItemRow(OrderAheadCartItem cartItem) {
        this.cartItem = cartItem;
    }

    /**
     * @return the view type for this instance.
     */
    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
