/*
 * Forwards each scroll of the pickup location list to ListScrollHelper, with the first visible
 * position, the visible count, the total count and the fragment's location load listener. Scroll
 * state changes are ignored.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.widget.AbsListView;

import com.meldelia.levelup.ui.util.ListScrollHelper;

/* package */final class PickupLocationScrollListener implements AbsListView.OnScrollListener {

    final AbstractPickupLocationPickerFragment fragment;

    private PickupLocationScrollListener(AbstractPickupLocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    // Package-visible constructor; the byte parameter is unused.
    PickupLocationScrollListener(AbstractPickupLocationPickerFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // no-op
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {

        // The fragment's locationLoadListener is read on every scroll event, so replacing it on
        // the fragment takes effect at the next scroll.
        ListScrollHelper.onScroll(firstVisibleItem, visibleItemCount, totalItemCount,
                fragment.locationLoadListener);
    }
}
