/*
 * Pages a list through a ViewPager. Each page is inflated from the subclass layout and filled by
 * bindView. When a click listener was given, the page is also wired to a PageClickListener that
 * carries the page's item and position. Pages are the View objects themselves, which is what
 * isViewFromObject compares. setItems swaps the list and notifies observers; since every item
 * reports POSITION_NONE, a change makes the pager destroy and rebuild its pages.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * View pager adapter for a list of objects.
 *
 * @param <T> the type of object to display
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter {

    private final Context context;

    private List<T> items;

    private final ItemClickListener<T> clickListener;

    public ListPagerAdapter(final Context context, final List<T> items,
            final ItemClickListener<T> clickListener) {
        // Layouts are inflated with the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        setItems(items);
        this.clickListener = clickListener;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object view) {
        final View pageView = (View) view;
        // Only pages that got a click listener in instantiateItem have one to clear.
        if (clickListener != null) {
            pageView.setOnClickListener(null);
        }
        container.removeView(pageView);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Reports {@code POSITION_NONE} for every item.
     */
    @Override
    public final int getItemPosition(final Object object) {
        return POSITION_NONE;
    }

    private T getItemAt(final int position) {
        return items.get(position);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final View row = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        bindView(row, getItemAt(position));
        container.addView(row);
        if (clickListener != null) {
            // The item and position are fixed when the page is built; a later setItems rebuilds
            // the page and, with it, this listener.
            row.setOnClickListener(new PageClickListener<T>(this, clickListener, getItemAt(position),
                    position));
        }
        return row;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    public final void setItems(final List<T> items) {
        this.items = items;
        // Notify the observers of the data change.
        notifyDataSetChanged();
    }

    public abstract void bindView(View view, T item);

    protected abstract int getLayoutId();
}
