package com.meldelia.levelup.ui.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.WrapperListAdapter;

import com.meldelia.levelup.ui.IdResources;

import java.util.ArrayList;

/**
 * Pass adapter calls through to wrapped adapter, allowing rows to
 * be added at certain points to implement sectioning.
 *
 * @param <O> The type of what to use for sections
 * @param <L> The type of the wrapped adapter
 */
public abstract class SectionedListAdapter<O, L extends ListAdapter> implements SpinnerAdapter,
        WrapperListAdapter {

    /**
     * The dataset observable for this ListAdapter. @see {@link #registerDataSetObserver},
     * {@link #unregisterDataSetObserver}
     */
    final DataSetObservable mDataSetObservable = new DataSetObservable();

    /* package */final android.support.v4.util.SparseArrayCompat<O> mSections = new android.support.v4.util.SparseArrayCompat<O>();

    /* package */final ArrayList<Integer> mSectionPositions = new ArrayList<Integer>();
    /**
     * Receives the adapter as its first argument; the factory reports section rows back through it
     * while sections are rebuilt.
     */
    private final ItemUpdater<O, L> mSectionCallback;
    private final ItemComparator<O, L> mSectionFactory;

    private final L mWrapped;

    /**
     * Instantiate a new adapter with section layout
     *
     * @param wrapped Adapter to wrap
     * @param sectionFactory Factory for creating sections
     */
    public SectionedListAdapter(@NonNull final L wrapped,
            @NonNull final ItemComparator<O, L> sectionFactory) {
        mWrapped = wrapped;
        // Registered before the section rebuild so later changes to the wrapped data reach this
        // adapter's observer.
        mWrapped.registerDataSetObserver(mWrappedObserver);
        mSectionFactory = sectionFactory;
        mSectionCallback = new ItemUpdater<O, L>(new DelegatingCallback(this, (byte) 0));
        // Builds the section rows from the wrapped items already present, so counts and positions
        // are valid right after construction.
        rebuildSections();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled() for each row,
        // which uses mSections to keep section rows from being selectable.
        return false;
    }

    @Override
    public final int getCount() {
        // Total rows are the wrapped items plus one row per section; with an empty wrapped adapter
        // and no sections this is 0.
        return mWrapped.getCount() + mSections.size();
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public final Object getItem(final int position) {
        // Section rows have no backing item, so null is returned for them rather than a wrapped
        // item.
        return isSectionPosition(position) ? null : mWrapped.getItem(toWrappedPosition(position));
    }

    @Override
    public final long getItemId(final int position) {
        // Section rows get ids derived from their position.
        return isSectionPosition(position) ? 65535L + position : mWrapped
                .getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(final int position) {

        if (isSectionPosition(position)) {
            // Type 0 is kept for section rows, and every wrapped type is shifted up by one so the
            // two never collide. For example, a wrapped type 2 is reported as 3.
            return 0;
        } else {
            return mWrapped.getItemViewType(toWrappedPosition(position)) + 1;
        }
    }

    /**
     * Get the layout id to inflate for section views.
     *
     * @return resource id of layout to inflate for section views
     */
    @LayoutRes
    protected abstract int getSectionLayoutId();

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {

        // 1 extra for the section layout
        return 1 + mWrapped.getViewTypeCount();
    }

    /**
     * Get the ListAdapter, which we're wrapping.
     *
     * @return the adapter wrapped with the section layout
     */
    @Override
    public final L getWrappedAdapter() {
        // The caller receives the same instance that was wrapped at construction.
        return mWrapped;
    }

    @Override
    public boolean hasStableIds() {
        // Section ids come from row positions, and those change whenever sections are rebuilt, so
        // ids are not stable.
        return false;
    }

    @Override
    public final boolean isEmpty() {
        // Only the wrapped data counts here; section rows alone never make the list non-empty.
        return mWrapped.isEmpty();
    }

    @Override
    public boolean isEnabled(final int position) {

        return !isSectionPosition(position);
    }

    private boolean isSectionPosition(final int position) {
        // A row is a section row exactly when a section is stored under its position.
        return null != mSections.get(position);
    }

    /**
     * @param observer the observer to be added
     */
    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    /**
     * Rebuilds the section rows from the items of the wrapped adapter.
     */
    /* package */final void rebuildSections() {
        // Both tables are cleared before refilling, so stale section rows never survive a rebuild.
        mSections.clear();
        mSectionPositions.clear();
        @Nullable
        Object previous = null;
        final int countFinal = mWrapped.getCount();
        Object section;

        // Each wrapped item is compared with the one before it, and the first item is compared
        // with null, which lets the factory open a section ahead of row 0.
        for (int i = 0; i < countFinal; i++) {
            section = mWrapped.getItem(i);
            mSectionFactory.update(mSectionCallback, section, previous, i);
            // Records how many sections come before wrapped item i, so row i plus that count maps
            // back to i. For example, with 2 sections before item 5, row 7 stores 2 and 7 - 2 = 5.
            mSectionPositions.add(i + mSections.size(), Integer.valueOf(mSections.size()));
            previous = section;
        }
    }

    private View createView(final int position, final View convertView, final ViewGroup parent) {
        View returnCurrent = convertView;

        final int type = getItemViewType(position);
        // The view-type tag set at the end of this method tells whether the recycled view fits the
        // row now being drawn.
        final Integer typeOfCurrent = (Integer) (null != returnCurrent ? returnCurrent
                .getTag(IdResources.levelup_list_item_view_type) : null);

        if ((null != typeOfCurrent) && (type == typeOfCurrent.intValue())) {
            // Type of convertView matches type required
        } else {
            // No convertView, or convertView is of the wrong type
            returnCurrent = null;
        }

        @Nullable
        final O section = mSections.get(position);

        if (null != section) {
            if (null == returnCurrent) {
                // Inflated without a parent, so the layout's root layout params are not applied.
                returnCurrent = View.inflate(parent.getContext(), getSectionLayoutId(), null);
            }

            bindSection(returnCurrent, section, position);
        } else {
            returnCurrent = mWrapped.getView(toWrappedPosition(position), returnCurrent, parent);
        }

        // The tag is written on every path so that the next recycling check can read it.
        returnCurrent.setTag(IdResources.levelup_list_item_view_type, Integer.valueOf(type));
        return returnCurrent;
    }

    /**
     * Add a section row ahead of the wrapped item at the given position.
     */
    static void addSection(final SectionedListAdapter adapter, final Object section,
            final int position) {
        final int sectionCount = adapter.mSections.size();
        final android.support.v4.util.SparseArrayCompat sections = adapter.mSections;
        // The key is the row position in this adapter, which is the wrapped position plus the
        // sections already added. For example, with 1 section present and position 3, the key is
        // 4.
        final int index = sectionCount + position;

        // Insert in key order, or append past the last key.
        sections.append(index, section);

        // A -1 entry marks this row as a section row for toWrappedPosition.
        adapter.mSectionPositions.add(sectionCount + position, Integer.valueOf(-1));
    }

    /**
     * Binds a section to a section view.
     *
     * @param sectionView The view for the section
     * @param section The section to bind
     * @param position The position of the section row in this adapter
     */
    protected abstract void bindSection(@NonNull final View sectionView, @NonNull final O section,
            final int position);

    /**
     * Convert a position in this adapter, which includes section rows, to a position
     * in the wrapped adapter, or -1 for a section row.
     */
    private int toWrappedPosition(final int position) {
        // Expects that mSectionPositions has an entry for every row; a position beyond it throws.
        final int offset = mSectionPositions.get(position).intValue();
        return -1 == offset ? -1 : position - offset;
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Created along with this object's fields, which come before the constructor body, so the
     * constructor never registers a null observer.
     */
    private final DataSetObserver mWrappedObserver = new AdapterDataObserver(this, (byte) 0);

}
