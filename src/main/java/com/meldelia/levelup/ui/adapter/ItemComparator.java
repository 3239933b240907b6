package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ListAdapter;

/**
 * Decides where a {@link SectionedListAdapter} shows section headers, by comparing each item of
 * the wrapped adapter with the one before it.
 *
 * @param <O> the type of the sections.
 * @param <L> the type of the wrapped adapter.
 */
public interface ItemComparator<O, L extends ListAdapter> {

    /**
     * Called for each item of the wrapped adapter in order; adds a header through
     * {@code updater} where a new section starts.
     *
     * @param updater adds the headers.
     * @param currentItem the item.
     * @param previousItem the item before it, or {@code null} for the first.
     * @param position the item's position in the wrapped adapter.
     */
    void update(@NonNull ItemUpdater<O, L> updater, @Nullable Object currentItem,
            @Nullable Object previousItem, int position);
}
