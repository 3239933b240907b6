/*
 * Loader callbacks that create an OrderAheadCartItemLoader for the activity and store each loaded
 * list in the activity's mCartItems field. Other classes use the byte-taking constructor, as
 * OrderAheadConstantsCallback does when it restarts this loader after constants load.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.loader.OrderAheadCartItemLoader;

import java.util.List;

/**
 * Load the {@link OrderAheadCartItem}s of the cart.
 */
final class OrderAheadCartLoaderCallbacks implements
        LoaderManager.LoaderCallbacks<List<OrderAheadCartItem>> {
    /**
     * Reference to outer activity.
     */
    final OrderAheadActivity activity;

    private OrderAheadCartLoaderCallbacks(final OrderAheadActivity context) {
        activity = context;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    OrderAheadCartLoaderCallbacks(final OrderAheadActivity context, final byte ignored) {
        this(context);
    }

    @Override
    public final void onLoadFinished(final Loader<List<OrderAheadCartItem>> loader,
            final List<OrderAheadCartItem> result) {
        // Results that arrive after the activity has started finishing are dropped, and mCartItems
        // keeps its earlier value.
        if (!activity.isFinishing()) {
            (new Object[1])[0] = result;
            activity.mCartItems = result;
        }
    }

    @Override
    public final Loader<List<OrderAheadCartItem>> onCreateLoader(final int id, final Bundle args) {
        return new OrderAheadCartItemLoader(activity);
    }

    /**
     * Nothing is cleared on reset, so mCartItems keeps the last delivered list.
     */
    @Override
    public final void onLoaderReset(final Loader<List<OrderAheadCartItem>> loader) {
    }
}
