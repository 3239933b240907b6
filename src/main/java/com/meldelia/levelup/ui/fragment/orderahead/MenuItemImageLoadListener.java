package com.meldelia.levelup.ui.fragment.orderahead;

import com.meldelia.levelup.ui.loader.ImageLoaderListener;

/* package */final class MenuItemImageLoadListener implements ImageLoaderListener {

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
        adapter.a.a();
    }
}
