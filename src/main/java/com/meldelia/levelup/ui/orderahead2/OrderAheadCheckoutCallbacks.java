package com.meldelia.levelup.ui.orderahead2;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.LevelUpResponse;

/**
 * Handles completed orders or errors.
 */
public interface OrderAheadCheckoutCallbacks {
    /**
     * @return the completed order.
     */
    CompletedOrder getCompletedOrder();

    /**
     * Opens directions to the order's location.
     *
     * @param latitude the location's latitude.
     * @param longitude the location's longitude.
     */
    void showDirections(double latitude, double longitude);

    /**
     * Called when the order has completed.
     */
    void onOrderCompleted(CompletedOrder completedOrder);

    /**
     * Called when an error occurs.
     *
     * @param error the request error, if any.
     */
    void onError(LevelUpResponse error);

    /**
     * Opens the dialer with the location's phone number.
     *
     * @param phoneNumber the phone number.
     */
    void dial(String phoneNumber);

    /**
     * @return the URL of the completed order to load, or {@code null} when the order was given.
     */
    String getCompletedOrderUrl();

    /**
     * Hides the progress indicator.
     */
    void hideProgress();

    /**
     * Shows the progress indicator.
     */
    void showProgress();
}
