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
     * Reloads the menu.
     */
    void reloadMenu();

    /**
     * Tells the user that the cart can't be ordered as it is.
     */
    void showCartInvalid();

    /**
     * Tells the user that the order needs their contact information.
     */
    void showContactInfoRequired();

    /**
     * Shows the review's content in place of its progress view.
     */
    void showContent();

    /**
     * Shows the progress dialog while the order is placed.
     */
    void showProgressDialog();

    /**
     * Clears the cart and the order's choices stored on the device.
     */
    void clearLocalCart();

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
     * Shows the contact information section with the phone number.
     *
     * @param phone the phone number, or {@code null} for none.
     */
    void showPhone(final String phone);

    /**
     * Shows the special instructions section.
     *
     * @param specialInstructions the instructions given so far, if any.
     * @param limit the most characters the instructions may have.
     */
    void showSpecialInstructions(String specialInstructions, int limit);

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
     * Sets the screen's title.
     *
     * @param titleResId the title's string resource.
     */
    void showTitle(int titleResId);

    /**
     * Leaves the review and goes back to the menu.
     */
    void closeReview();

    /**
     * Shows the review's progress view in place of its content.
     */
    void hideContent();

    /**
     * Dismisses the progress dialog once the order request has answered.
     */
    void dismissProgressDialog();

    /**
     * Hides the soft keyboard.
     */
    void hideKeyboard();
}
