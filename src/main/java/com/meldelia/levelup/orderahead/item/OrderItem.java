package com.meldelia.levelup.orderahead.item;

/**
 * A row of a menu item's detail list (the item's image and description, its option groups and
 * options, special instructions and quantity), as the order-ahead view holders bind it.
 */
public abstract class OrderItem {

    /**
     * @return the web service ID of the option group or option the row shows, or -1 for a row
     * that shows neither.
     */
    public abstract long getId();
}
