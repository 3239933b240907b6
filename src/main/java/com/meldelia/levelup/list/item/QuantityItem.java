package com.meldelia.levelup.list.item;

/**
 * The quantity row (view type 5), whose buttons change the quantity.
 */
public final class QuantityItem extends MenuListItem {

    /**
     * The quantity shown.
     */
    public int quantity;

    /**
     * @param quantity the quantity to show.
     */
    public QuantityItem(final int quantity) {
        // 5 is this row's view type. quantity stays mutable so the buttons can change it in place.
        super(5);
        this.quantity = quantity;
    }
}
