package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;

/**
 * Told when the view of one of an adapter's items is clicked.
 *
 * @param <T> the type of the items.
 */
public interface ItemClickListener<T> {

    /**
     * @param item the item whose view was clicked.
     */
    void onItemSelected(@NonNull T item);
}
