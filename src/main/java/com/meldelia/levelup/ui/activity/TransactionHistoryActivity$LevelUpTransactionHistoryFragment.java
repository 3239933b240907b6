/*
 * Transaction history list tied to its host TransactionHistoryActivity. It builds the order cursor
 * adapter, and when asked to reload it reads the next-page URI from the activity's paging callback
 * and asks the activity to fetch that page. It must be hosted by TransactionHistoryActivity,
 * because reloadData casts getActivity() to it.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.fragment.AbstractTransactionHistoryFragment;

/**
 * Implementation of {@link AbstractTransactionHistoryFragment}.
 */
public final class TransactionHistoryActivity$LevelUpTransactionHistoryFragment extends
        AbstractTransactionHistoryFragment {

    @Override
    protected android.support.v4.widget.CursorAdapter createAdapter() {

        return new OrderListCursorAdapter(DatabaseHelperUtils.checkNotNull(getActivity()));
    }

    @Override
    protected void reloadData() {

        final TransactionHistoryActivity activity = (TransactionHistoryActivity) getActivity();
        final Context context = DatabaseHelperUtils.checkNotNull(activity.getBaseContext());
        Uri nextPage = null;

        // mCallback is null until a load has been set up, and in that case nextPage stays null and
        // nothing is fetched.
        if (null != activity.mCallback) {
            nextPage = activity.mCallback.nextPageUri;
        }

        // Only load when there is a next page.
        if (null != nextPage) {
            // loadTransactions replaces the activity's mCallback with a new paging callback built
            // for this page.
            activity.loadTransactions(context, activity.getSupportFragmentManager(), nextPage);
        }

    }

}
