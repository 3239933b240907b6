package com.meldelia.levelup.list.item;

import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.recycler.item.ListItem;

/**
 * A row of {@link com.meldelia.levelup.ui.adapter.CartItemOptionsAdapter}, whose view type picks
 * the view holder that binds it: 0 the image and description, 1 an option group or a header, 2
 * an option of a group that takes several, 3 an option of a group that takes one, 4 the special
 * instructions, 5 the quantity, 6 the button that shows a group's remaining options.
 */
public abstract class MenuListItem extends OrderItem implements ListItem {

    /**
     * The row's view type.
     */
    public final int viewType;

    /**
     * @param viewType the row's view type.
     */
    protected MenuListItem(final int viewType) {
        super();
        // Final, so a row keeps its view holder kind for its whole life.
        this.viewType = viewType;
    }

    @Override
    public long getId() {
        // Rows that don't override this all share the id -1.
        return -1;
    }
}
