package com.meldelia.levelup.ui.adapter;

import android.os.Parcelable;
import android.widget.ListAdapter;

import java.util.List;

/**
 * Wrapper interface for Adapters that allow lists to be replaced with new data.
 * 
 * @param <T> The type of items that this adapter will contain.
 */
public interface ListDataAdapter<T extends Parcelable> extends ListAdapter {
    /**
     * Updates an adapter with the provided items.
     * 
     * @param items The items to add to the adapter.
     */
    void setItems(List<T> items);
}
