package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.util.RetryCallback;

/**
 * Retry click callback for {@link AbstractTransactionHistoryFragment}.
 */
final class TransactionHistoryRetryListener implements RetryCallback {

    /**
     * @see #TransactionHistoryRetryListener(AbstractTransactionHistoryFragment)
     */
    @NonNull
    private final AbstractTransactionHistoryFragment mFragment;

    /**
     * Construct a new {@link TransactionHistoryRetryListener} for the given fragment.
     *
     * @param fragment The fragment which will utilize this listener
     */
    TransactionHistoryRetryListener(@NonNull final AbstractTransactionHistoryFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onRetry() {
        // When the check fails, the retry does nothing.
        if (mFragment.isAdded()) {
            // Once data has loaded, a retry reloads it all; before that, it retries fetching the
            // page.
            if (mFragment.mLoaded) {
                mFragment.reloadData();
            } else {
                AbstractTransactionHistoryFragment.loadPage(mFragment);
            }
        }
    }
}
