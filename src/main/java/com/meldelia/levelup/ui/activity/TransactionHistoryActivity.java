package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.TransactionHistoryRequestFactory;
import com.meldelia.levelup.core.storage.provider.OrderTable;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows the transaction history for the user.
 */
public class TransactionHistoryActivity extends AbstractSecureLevelUpActivity {

    /**
     * Key to store the {@link #mCallback} value.
     */
    /* package */static final String CALLBACK_KEY =
            BundleKeys.stateKey(TransactionHistoryActivity.class, "mCallback"); //$NON-NLS-1$

    /**
     * Key to store the {@link #haveRefreshed} value.
     */
    /* package */static final String HAVE_REFRESHED_KEY =
            BundleKeys.stateKey(TransactionHistoryActivity.class, "mHaveRefreshed"); //$NON-NLS-1$

    /**
     * Worker callback that will update the fragment when data arrives.
     */
    /* package */TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback mCallback;

    /**
     * Whether the transaction history has already been refreshed.
     */
    /* package */final AtomicBoolean haveRefreshed = new AtomicBoolean(false);

    /**
     * On a fresh start this loads the first page; on recreation it only restores the paging
     * callback and the refreshed flag.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_transaction_history);
        setTitle(LevelUpStringIds.levelup_title_transaction_history);

        // A worker is only started on a fresh start; a recreated activity keeps the worker that is
        // still running.
        if (null == savedInstanceState) {
            final Context context = getApplicationContext();
            loadTransactions(context, getSupportFragmentManager(), null);
        } else {
            // mCallback holds the next-page URI, so it has to be restored or paging stops after
            // rotation; it is null if no load had been queued.
            mCallback =
                    savedInstanceState
                            .<TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback>getParcelable(CALLBACK_KEY);
            // If the key is missing, Bundle.getBoolean returns false.
            haveRefreshed.set(savedInstanceState.getBoolean(HAVE_REFRESHED_KEY));
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        // mCallback may be null here; the Bundle still stores the key, and restoring it brings
        // back null.
        outState.putParcelable(CALLBACK_KEY, mCallback);
        outState.putBoolean(HAVE_REFRESHED_KEY, haveRefreshed.get());
    }

    @Override
    protected void onLockStateChanged(final boolean locked) {
        // Nothing to do when the lock state changes.
    }

    /**
     * Load transactions with a request or a data URI.
     * 
     * @param context the context to load the transactions with.
     * @param fragmentManager the fragment manager to add the worker to.
     * @param pageUri the optional paging URI to load, can be null.
     */
    /* package */final void loadTransactions(final Context context,
            final FragmentManager fragmentManager, final Uri pageUri) {

        final AbstractRequest request;
        // If a page URI is provided, use it, otherwise load the first page.
        if (null != pageUri) {
            // Request the given page.
            request =
                    new LevelUpRequest(context, HttpMethod.GET, pageUri,
                            new AccessTokenCacheRetriever());
        } else {
            // Request the first page.
            request =
                    new TransactionHistoryRequestFactory(context, new AccessTokenCacheRetriever())
                            .newTransactionHistoryRequest();
        }

        // Build the inner callback that marks the history as refreshed.
        final TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl subCallback =
                new TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl(request,
                        TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl.class.getName(),
                        haveRefreshed.get());

        // mCallback is set before the worker starts, so reloadData reads this callback while the
        // request is in flight; the paging wrapper puts itself back here again in onResult.
        mCallback = new TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback(subCallback);

        final Uri serviceUri = OrderTable.getContentUri(context);

        // If a worker with the same identity already exists, no new request is queued. mCallback
        // has still been replaced at that point.
        LevelUpWorkerFragment.addIfAbsent(fragmentManager, request, mCallback, serviceUri, null,
                null);
    }

}
