/*
 * Answers a retry request by loading the next page of pickup locations.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import com.meldelia.levelup.ui.util.RetryCallback;

/* package */final class PickupLocationRefreshListener implements RetryCallback {

    final AbstractPickupLocationPickerFragment fragment;

    /* package */PickupLocationRefreshListener(AbstractPickupLocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        // With no paging callback yet, or with the last page already loaded, there is nothing to
        // fetch, so the retry does nothing.
        if (fragment.pagingCallback == null || fragment.pagingCallback.lastPageLoaded) {
            return;
        }

        fragment.requestNextPage();
    }
}
