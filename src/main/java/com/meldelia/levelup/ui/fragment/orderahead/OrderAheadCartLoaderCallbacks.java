/*
 * Loader callbacks that read the stored order-ahead cart items for the menu fragment and pass them
 * to the fragment's static onCartItemsLoaded handler. The loader is created with the fragment's
 * activity as its context. Reset does nothing, so the fragment keeps whatever cart list it last
 * received.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.loader.OrderAheadCartItemLoader;

import java.util.List;

final class OrderAheadCartLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final AbstractOrderAheadMenuFragment fragment;

    private OrderAheadCartLoaderCallbacks(AbstractOrderAheadMenuFragment fragment) {
        this.fragment = fragment;
    }

    // Package-visible constructor; the byte parameter is unused.
    OrderAheadCartLoaderCallbacks(AbstractOrderAheadMenuFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final Loader<List<OrderAheadCartItem>> onCreateLoader(int id, Bundle args) {
        return new OrderAheadCartItemLoader(fragment.getActivity());
    }

    @Override
    public final void onLoaderReset(Loader loader) {}

    @SuppressWarnings("unchecked") // The loader's result is untyped.
    @Override
    public final void onLoadFinished(Loader loader, final Object data) {
        // The raw LoaderCallbacks type delivers an Object. The unchecked cast holds because
        // onCreateLoader builds an OrderAheadCartItemLoader, which is typed to a list of cart
        // items.
        List<OrderAheadCartItem> cartItems = (List<OrderAheadCartItem>) data;
        AbstractOrderAheadMenuFragment.onCartItemsLoaded(fragment, cartItems);
    }
}
