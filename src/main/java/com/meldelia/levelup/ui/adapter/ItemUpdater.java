package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ListAdapter;

/**
 * Passed to an {@link ItemComparator} while a {@link SectionedListAdapter} rebuilds its
 * sections: each header the comparator adds becomes a section row of the adapter.
 *
 * @param <O> the type of the sections.
 * @param <L> the type of the wrapped adapter.
 */
public final class ItemUpdater<O, L extends ListAdapter> {

    /**
     * The adapter's callback that records each section.
     */
    @NonNull
    private final ResultCallback callback;

    /**
     * @param callback the adapter's callback that records each section.
     */
    /* package */ItemUpdater(@NonNull final ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds a header row before an item.
     *
     * @param section the section the header shows.
     * @param position the position, in the wrapped adapter, of the item the header comes before.
     */
    public void addHeader(@NonNull final O section, final int position) {
        // This forwards straight to the adapter's callback. The updater keeps no state, so
        // sections are recorded in the order the comparator adds them.
        callback.onResult(section, position);
    }
}
