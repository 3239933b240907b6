package com.meldelia.levelup.ui.adapter;

/**
 * Listener for the phone and directions buttons of a completed order's location.
 */
public interface OrderActionListener {
    /**
     * Called when the directions button is
     * clicked.
     */
    void onDirectionsClick();

    /**
     * Called when the phone button is clicked.
     */
    void onPhoneClick();
}
