package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.widget.AbsListView;

import com.meldelia.levelup.ui.util.ListScrollHelper;
import com.meldelia.levelup.ui.util.RetryCallback;

/**
 * Scroll listener of a location list: while the end of the list shows, the fragment is told
 * ({@link AbstractNearbyLocationsListFragment#onPageChanged(int)}) so that it loads the next page;
 * the fragment asks for no page while one is loading or once all have loaded.
 */
/* package */abstract class AbstractScrollListener implements AbsListView.OnScrollListener,
        RetryCallback {

    /**
     * The fragment showing the list.
     */
    @NonNull
    private final AbstractNearbyLocationsListFragment mListFragment;

    /**
     * The position just past the last row shown.
     */
    private int mVisibleEnd;

    /**
     * @param fragment the fragment showing the list.
     */
    /* package */AbstractScrollListener(@NonNull final AbstractNearbyLocationsListFragment fragment) {
        mListFragment = fragment;
    }

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // This is the position just past the last visible row. For example, first 10 with count 5
        // gives 15.
        mVisibleEnd = firstVisibleItem + visibleItemCount;

        // The end position is stored first, because onRetry reads it.
        ListScrollHelper.onScroll(firstVisibleItem, visibleItemCount, totalItemCount, this);
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // Only the position matters.
    }

    /**
     * Called by {@link ListScrollHelper} while the end of the list shows.
     */
    @Override
    public final void onRetry() {
        // This passes the end position from the latest onScroll.
        mListFragment.onPageChanged(mVisibleEnd);
    }
}
