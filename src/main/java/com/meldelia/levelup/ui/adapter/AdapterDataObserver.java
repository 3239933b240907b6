/*
 * Relays changes from an underlying data set to a SectionedListAdapter. The adapter's sections are
 * rebuilt first and its own observers are notified after, so they read rebuilt sections.
 * Invalidation follows the same order.
 */
package com.meldelia.levelup.ui.adapter;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
    final SectionedListAdapter adapter;

    private AdapterDataObserver(SectionedListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Accessor constructor used by {@link SectionedListAdapter}.
     */
    AdapterDataObserver(SectionedListAdapter adapter, byte marker) {
        this(adapter);
    }

    @Override
    public void onChanged() {
        adapter.rebuildSections();
        adapter.mDataSetObservable.notifyChanged();

    }

    @Override
    public void onInvalidated() {
        adapter.rebuildSections();
        adapter.mDataSetObservable.notifyInvalidated();
    }
}
