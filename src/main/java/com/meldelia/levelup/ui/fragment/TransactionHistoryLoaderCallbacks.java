package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.meldelia.levelup.core.storage.provider.OrderTable;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Locale;

/**
 * Used by {@link AbstractTransactionHistoryFragment} to load the data for the list view from a
 * {@link CursorLoader}.
 */
final class TransactionHistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The fragment to use.
     */
    private final AbstractTransactionHistoryFragment mFragment;

    /**
     * @param fragment The fragment to use
     */
    TransactionHistoryLoaderCallbacks(final @NonNull AbstractTransactionHistoryFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onLoaderReset(
    /* unused */@NonNull final Loader<Cursor> loader) {
        // no-op
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(
    /* unused */final int id,
    /* unused */@Nullable final Bundle args) {

        // Orders are sorted newest first by created_at; Locale.US keeps the format independent of
        // the device locale.
        final String order = String.format(Locale.US, "%s DESC", "created_at");
        return new CursorLoader(
                mFragment.getActivity(), OrderTable.getContentUri(mFragment.getActivity()), null, null, null, order);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, @Nullable final Cursor data) {
        // Results that arrive while the activity is finishing are dropped, so views are not
        // touched during teardown.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        final ListView listView =
                ViewUtils.findView(mFragment.getActivity(), android.R.id.list);

        // Make sure that clicking a row takes us to their receipt.
        listView.setOnItemClickListener(new ReceiptItemClickListener());

        /*
         * Create a new adapter if there isn't one, or pass the new data to the existing one.
         */
        if (listView.getAdapter() == null) {
            // The adapter is created only once; later loads reuse it and only swap the cursor.
            listView.setAdapter(mFragment.createAdapter());
        }

        final ListAdapter listAdapter = listView.getAdapter();

        final CursorAdapter cursorAdapter;

        // A wrapping adapter, for example one that adds headers or footers, hides the
        // CursorAdapter, so it is unwrapped first. Either way the adapter must be a CursorAdapter,
        // or the cast throws.
        if (listAdapter instanceof WrapperListAdapter) {
            cursorAdapter = (CursorAdapter) ((WrapperListAdapter) listAdapter).getWrappedAdapter();
        } else {
            cursorAdapter = (CursorAdapter) listAdapter;
        }

        cursorAdapter.swapCursor(data);

        final int emptyViewVisible;
        // A null cursor or zero rows counts as not loaded and shows the empty view; one or more
        // rows hides it.
        if ((data != null)
                && (1 <= data.getCount())) {
            mFragment.setLoaded(true);
            emptyViewVisible = View.GONE;
        } else {
            mFragment.setLoaded(false);
            emptyViewVisible = View.VISIBLE;
        }

        ViewUtils.findView(mFragment.getActivity(), android.R.id.empty).setVisibility(emptyViewVisible);
    }
}
