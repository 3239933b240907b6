package com.meldelia.levelup.ui.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of {@link ViewTypedItem} implementors.
 *
 * @param <T> type of items
 */
public final class ItemList<T extends ViewTypedItem> {

    /**
     * The list of items in the ItemList.
     */
    public final List<T> items;

    /**
     * Starts empty; callers fill items directly.
     */
    ItemList(final byte unused) {
        items = new ArrayList<T>();
    }
}
