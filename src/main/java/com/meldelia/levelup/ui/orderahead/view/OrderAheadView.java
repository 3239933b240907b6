package com.meldelia.levelup.ui.orderahead.view;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

/**
 * The view side of the order-ahead flow, driven by the presenters.
 */
public interface OrderAheadView {
    /**
     * Add an item to the order.
     *
     * @param item The new cart item to add.
     */
    void addCartItem(OrderAheadCartItem item);

    /**
     * Show the generated order.
     *
     * @param completedOrder The completed order to display.
     */
    void showCompletedOrder(final CompletedOrder completedOrder);

    /**
     * Leaves the order review and goes back to the menu.
     */
    void closeReview();

    /**
     * Clears the cart and the order's choices stored on the device.
     */
    void clearCart();

    /**
     * Reloads the menu.
     */
    void reloadMenu();
}
