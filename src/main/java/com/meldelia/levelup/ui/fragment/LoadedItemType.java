package com.meldelia.levelup.ui.fragment;

/**
 * Useful enum for keeping track of what object is loading.
 */
enum LoadedItemType {
    /**
     * The payment token is being loaded.
     */
    PAYMENT_TOKEN,

    /**
     * The recent order is being loaded.
     */
    RECENT_ORDER
}
