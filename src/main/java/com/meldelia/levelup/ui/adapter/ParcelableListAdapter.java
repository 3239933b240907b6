package com.meldelia.levelup.ui.adapter;

import android.os.Parcelable;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter that relies on an {@link java.util.List} for data storage.
 * 
 * @param <T> the type of the items.
 */
public abstract class ParcelableListAdapter<T extends Parcelable> extends
        ParcelableItemAdapter<T> {
    /**
     * Current Adapter state.
     */
    private List<T> items = DatabaseHelperUtils.nonNull(Collections.unmodifiableList(new ArrayList<T>()));

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * The id is the position, so ids shift whenever items are inserted or removed.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Sets items for this Adapter and notifies change.
     * 
     * @param newItems The items to display in the list.
     */
    @Override
    public final void setItems(List<T> newItems) {
        // The list is wrapped read-only, so callers must pass a new list for each change rather
        // than editing the one they handed in.
        this.items = DatabaseHelperUtils.nonNull(Collections.unmodifiableList(newItems));

        notifyDataSetChanged();
    }
}
