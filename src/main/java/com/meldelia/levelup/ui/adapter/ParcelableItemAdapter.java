/*
 * Base for ListView-style adapters over Parcelable items: getView reuses a recycled row when one
 * is given, otherwise inflates the subclass layout, then passes the row and the item from
 * getItemAt to bindView.
 */
package com.meldelia.levelup.ui.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.List;

/**
 * Adapter for a list backed with {@link Parcelable} items.
 *
 * @param <T> the parcelable item type
 */
public abstract class ParcelableItemAdapter<T extends Parcelable> extends BaseAdapter implements
        ListDataAdapter<T> {

    @Override
    public Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parentView) {
        View retView;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root is not attached here; the list view
            // attaches the returned row.
            retView = DatabaseHelperUtils.nonNull(View.inflate(
                    parentView.getContext(), getLayoutId(), null));
        } else {
            retView = convertView;
        }

        final T item = getItemAt(position);
        bindView(retView, item);

        return retView;
    }

    protected abstract int getLayoutId();

    public abstract T getItemAt(int position);

    protected abstract void bindView(View view, T item);

    @Override
    public abstract void setItems(List<T> items);
}
