package com.meldelia.levelup.core.model.orderahead;

/**
 * The state of an order-ahead order while the server prices and places it.
 */
public enum State {
    /**
     * The server is still working on the order; it should be fetched again.
     */
    PROCESSING,

    /**
     * The order is priced and can be completed.
     */
    READY,

    /**
     * The order has been completed.
     */
    COMPLETED,

    /**
     * The state is missing or not one the app knows.
     */
    UNKNOWN
}
