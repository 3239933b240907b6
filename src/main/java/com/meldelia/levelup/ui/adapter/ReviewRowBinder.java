package com.meldelia.levelup.ui.adapter;

/**
 * Common interface for view holders in the {@link ReviewOrderAdapter}.
 *
 * @param <T> the supported {@link ViewTypedItem} type.
 */
interface ReviewRowBinder<T extends ViewTypedItem> {
    /**
     * Bind the {@code item} into the {@link ReviewOrderAdapter}.
     *
     * @param item the item to bind.
     */
    void bind(T item);
}
