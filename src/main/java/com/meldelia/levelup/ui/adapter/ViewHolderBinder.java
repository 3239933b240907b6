package com.meldelia.levelup.ui.adapter;

/**
 * Each view holder implements this to receive the list item matching its view type.
 */
interface ViewHolderBinder<T extends ListItem> {

    /**
     * Binds the specific item to this view holder.
     *
     * @param item the item to bind.
     */
    void bind(T item);
}
