/*
 * Refreshes a menu item grid adapter each time its caching image loader reports a finished image
 * load. Notifying the adapter makes its bound cards redraw, so they pick up images that arrive
 * after binding.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import com.meldelia.levelup.ui.loader.ImageLoadListener;

/* package */final class MenuItemImageLoadListener implements ImageLoadListener {

    final OrderAheadMenuItemAdapter adapter;
    final AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl fragment;

    /* package */MenuItemImageLoadListener(OrderAheadMenuItemAdapter adapter,
            AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final void onImageLoaded() {
        // Notify the adapter's observers once an image has loaded.
        adapter.notifyDataSetChanged();
    }
}
