package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

import java.util.Date;

/**
 * Review order adapter listener.
 */
public interface ReviewOrderListener {

    /**
     * Phone number editing has finished.
     */
    void onPhoneNumberFocused();

    /**
     * Special instructions have been updated.
     *
     * @param instructions the new instructions.
     */
    void onSpecialInstructionsChanged(CharSequence instructions);

    /**
     * Phone number has been updated.
     *
     * @param phoneNumber the new phone number.
     */
    void onPhoneNumberChanged(String phoneNumber);

    /**
     * Ready time has been changed.
     *
     * @param date the new ready time.
     */
    void onReadyTimeChanged(Date date);

    /**
     * Location has been clicked.
     */
    void onLocationClicked();

    /**
     * Cart item has been clicked.
     *
     * @param cartItem the cart item that was clicked.
     */
    void onCartItemClicked(OrderAheadCartItem cartItem);

    /**
     * Quantity changed.
     *
     * @param newQuantity the new quantity.
     */
    void onQuantityChanged(int newQuantity);
}
