package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;

import java.util.Comparator;

/**
 * Prices the options picked for a menu item: holds the item and the order in which the options
 * picked in one option group are charged. Options are sorted by price, most expensive first, so
 * that the group's free choices, taken from the end, are the cheapest picks.
 */
public final class PaymentMessageClickListener {

    /**
     * The menu item whose options are priced.
     */
    @NonNull
    public final MenuItem menuItem;

    /**
     * Orders options by price, highest first; options of the same price by id.
     */
    @NonNull
    public final Comparator<MenuOption> comparator = new PriceDescendingComparator();

    /**
     * @param menuItem the menu item whose options are priced.
     */
    public PaymentMessageClickListener(@NonNull final MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /**
     * Orders options by price, highest first; options of the same price by id.
     */
    private static final class PriceDescendingComparator implements Comparator<MenuOption> {

        /**
         * Sorting with this orders prices 300, 150, 150 with the two 150s by id. The group's free
         * choices are taken from the end of that order.
         */
        @Override
        public int compare(final MenuOption lhs, final MenuOption rhs) {
            final long lhsPrice = lhs.getPriceAmount().getAmount();
            final long rhsPrice = rhs.getPriceAmount().getAmount();
            if (lhsPrice != rhsPrice) {
                // Compares explicitly instead of subtracting, which could overflow for long
                // amounts and flip the order.
                return lhsPrice > rhsPrice ? -1 : 1;
            }
            final long lhsId = lhs.getId();
            final long rhsId = rhs.getId();
            // Ties are broken by id, so equal prices always sort in the same order, and 0 is
            // returned only for equal ids.
            return lhsId < rhsId ? -1 : (lhsId == rhsId ? 0 : 1);
        }
    }
}
