package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.widget.AbsListView;

import com.meldelia.levelup.ui.util.ListScrollHelper;

/**
 * Infinite scroll listener for {@link AbstractTransactionHistoryFragment}.
 */
final class TransactionHistoryScrollListener implements AbsListView.OnScrollListener {

    /**
     * @see #TransactionHistoryScrollListener(AbstractTransactionHistoryFragment)
     */
    @NonNull
    private final AbstractTransactionHistoryFragment mFragment;

    /**
     * Construct a new {@link TransactionHistoryScrollListener} for the given fragment.
     *
     * @param fragment The fragment which will utilize this listener
     */
    TransactionHistoryScrollListener(@NonNull final AbstractTransactionHistoryFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Only the scroll position matters for paging, so changes in scroll state are ignored.
     */
    @Override
    public void onScrollStateChanged(
    /* unused */@NonNull final AbsListView view,
    /* unused */final int scrollState) {
        // scroll listener not used.
    }

    @Override
    public void onScroll(
    /* unused */@NonNull final AbsListView view,
            final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount) {

        // Paging is decided by ListScrollHelper from the visible range and total count; the
        // fragment's scrollListener receives the result.
        ListScrollHelper.onScroll(
                firstVisibleItem, visibleItemCount, totalItemCount, mFragment.scrollListener);
    }
}
