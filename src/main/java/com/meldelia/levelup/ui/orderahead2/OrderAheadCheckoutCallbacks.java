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
     * Called when the location has changed.
     *
     * @param latitude the new latitude.
     * @param longitude the new longitude.
     */
    void onLocationChanged(double latitude, double longitude);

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
     * Called when a message needs to be shown.
     *
     * @param message the message.
     */
    void onMessage(String message);

    /**
     * @return the pickup time.
     */
    String getPickupTime();

    /**
     * Shows the progress indicator.
     */
    void showProgress();

    /**
     * Hides the progress indicator.
     */
    void hideProgress();
}
