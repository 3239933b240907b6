package com.meldelia.levelup.ui.orderahead2;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.LevelUpResponse;

import java.util.List;

/**
 * Interface definition for a view that supports displaying order ahead carts.
 */
public interface OrderAheadCartView {

    /**
     * @return {@code true} if the current order is valid; {@code false} otherwise.
     */
    boolean isCartValid();

    /**
     * @return {@code true} if the current cart is orderable; {@code false} otherwise.
     */
    boolean isOrderable();

    /**
     * Shows the cart.
     */
    void showCart();

    /**
     * Clears the cart.
     */
    void clearCart();

    /**
     * Shows the checkout.
     */
    void showCheckout();

    /**
     * Hides the checkout.
     */
    void hideCheckout();

    /**
     * Refreshes the menu shown with the cart.
     */
    void refreshMenu();

    /**
     * Called when an order is cleared.
     */
    void onCartCleared();

    /**
     * Called when the order is complete.
     *
     * @param completedOrder the completed order.
     */
    void onCompletedOrder(CompletedOrder completedOrder);

    /**
     * Called when the cart creation fails.
     *
     * @param error the request error, if any.
     */
    void onCartError(LevelUpResponse error);

    /**
     * Sets a list of items on the cart.
     *
     * @param items the items in the cart.
     */
    void setCartItems(List<OrderAheadCartItem> items);

    /**
     * Adds an item to the cart view.
     *
     * @param item the item to add.
     */
    void addCartItem(OrderAheadCartItem item);

    /**
     * Called when a message needs to be shown.
     *
     * @param message the message.
     */
    void showMessage(final String message);

    /**
     * Updates an item count.
     *
     * @param itemIdentifier identifier of the {@link OrderAheadCartItem} whose count is changing.
     * @param count new count to display.
     */
    void showItemCount(String itemIdentifier, int count);

    /**
     * Renders the viewable order on the cart view with the provided cart configuration.
     *
     * @param viewableOrder the order to render.
     * @param config the cart configuration to use.
     */
    void showOrder(ViewableOrder viewableOrder, final OrderAheadConfiguration config);

    /**
     * Called when a checkout error occurs.
     *
     * @param error the request error, if any.
     */
    void onCheckoutError(LevelUpResponse error);

    /**
     * Set the quantity on the view.
     *
     * @param quantity the quantity.
     */
    void setQuantity(int quantity);

    /**
     * Asks the view to work out and display the cart total; the result is not returned to the
     * caller.
     */
    void getCartTotal();

    /**
     * Shows the state for a cart with no items, as opposed to clearing an existing cart.
     */
    void showEmptyCart();

    /**
     * Shows the loading indicator while a cart or order request is in progress.
     */
    void showLoading();

    /**
     * Hides the loading indicator once the pending cart or order request has finished.
     */
    void hideLoading();
}
