package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.TransactionHistoryRequestFactory;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.activity.TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl;
import com.meldelia.levelup.ui.loader.OrderLoader;

import java.util.Locale;

/**
 * Loader callbacks implementation.
 */
final class ReceiptLoaderCallbacks implements LoaderManager.LoaderCallbacks<Order> {
    /**
     * Reference to the {@link AbstractReceiptFragment}.
     */
    final AbstractReceiptFragment fragment;

    /**
     * Whether the user's orders have been asked for, for an order not yet stored.
     */
    private boolean ordersRequested;

    /**
     * Constructs LoaderCallbacks instance for the given fragment.
     *
     * @param outer The {@link AbstractReceiptFragment}.
     */
    ReceiptLoaderCallbacks(final AbstractReceiptFragment outer) {
        fragment = outer;
    }

    /**
     * A null order, meaning no row for the UUID (a push for a visit the history has not loaded),
     * loads the user's orders once with the history's request; the loader, which watches the
     * orders table, then delivers the order.
     */
    @Override
    public final void onLoadFinished(
            final Loader<Order> loader, final Order order) {
        Object[] args = { loader.getId(), order };

        // Nothing is done once the activity is finishing.
        if (fragment.getActivity().isFinishing()) {
            return;
        }

        if (null != order) {
            AbstractReceiptFragment.onOrderLoaded(fragment, order);
        } else if (!ordersRequested) {
            ordersRequested = true;
            final AbstractRequest request = new TransactionHistoryRequestFactory(
                    fragment.getActivity().getApplicationContext(),
                    new AccessTokenCacheRetriever()).newTransactionHistoryRequest();
            // The orders are added to the stored history, which they do not replace.
            LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(), request,
                    new TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl(request,
                            TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl.class
                                    .getName(), true));
        }
    }

    @Override
    public final Loader<Order> onCreateLoader(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final int loaderId,
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Bundle args) {
        final String selection = String.format(Locale.US, "%s = ?", "uuid");
        // The UUID comes from the argument bundle under uuidKey and is bound as the value of "uuid
        // = ?".
        final String uuid = fragment.getArguments().getString(AbstractReceiptFragment.uuidKey);

        return new OrderLoader(
                DatabaseHelperUtils.getDatabase(fragment.getActivity()), selection,
                new String[] { uuid });
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<Order> loader) {
        // Do nothing.
    }
}
