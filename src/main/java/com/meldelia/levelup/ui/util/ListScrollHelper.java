package com.meldelia.levelup.ui.util;

import android.support.annotation.NonNull;

/**
 * The rule of the endless lists: when the user scrolls to within {@link #THRESHOLD} items of the
 * end of a list, its next page is asked for.
 */
public final class ListScrollHelper {

    /**
     * How many items before the end the next page is asked for.
     */
    /* package */static final int THRESHOLD = 5;

    /**
     * Call from {@link android.widget.AbsListView.OnScrollListener#onScroll}.
     *
     * @param firstVisibleItem the position of the first item shown.
     * @param visibleItemCount how many items are shown.
     * @param totalItemCount how many items the list has.
     * @param callback asked for the next page when the end is near.
     */
    public static void onScroll(final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount, @NonNull final RetryCallback callback) {
        // onScroll fires on every scroll step, so the callback can be asked many times while the
        // end is near. It must bear repeated calls.
        if (isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
            callback.onRetry();
        }
    }

    /**
     * @param firstVisibleItem the position of the first item shown.
     * @param visibleItemCount how many items are shown.
     * @param totalItemCount how many items the list has.
     * @return whether the list shows items and the last one shown is within {@link #THRESHOLD}
     * of the end.
     */
    /* package */static boolean isNearEnd(final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // Example: 30 items, first shown 20, 5 shown gives 25 >= 25, so the next page is asked
        // for. A list with no items or nothing shown never triggers.
        return totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD;
    }

    private ListScrollHelper() {
        throw new UnsupportedOperationException();
    }
}
