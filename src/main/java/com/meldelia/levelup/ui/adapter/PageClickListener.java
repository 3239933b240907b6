package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Click listener of one page of a {@link ListPagerAdapter}: hands the page's item to the
 * adapter's {@link ItemClickListener}.
 *
 * @param <T> the type of the items.
 */
/* package */final class PageClickListener<T> implements View.OnClickListener {

    /**
     * The adapter showing the page.
     */
    @NonNull
    /* package */final ListPagerAdapter<T> adapter;

    /**
     * The listener told of the click.
     */
    @NonNull
    private final ItemClickListener<T> listener;

    /**
     * The page's item.
     */
    @NonNull
    private final T item;

    /**
     * The page's position.
     */
    /* package */final int position;

    /**
     * @param adapter the adapter showing the page.
     * @param listener the listener told of the click.
     * @param item the page's item.
     * @param position the page's position.
     */
    /* package */PageClickListener(@NonNull final ListPagerAdapter<T> adapter,
            @NonNull final ItemClickListener<T> listener, @NonNull final T item,
            final int position) {
        this.adapter = adapter;
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // The item was fixed when this listener was made, so a click reports the item the page was
        // bound to, even if the adapter's data has changed since.
        listener.onItemSelected(item);
    }
}
