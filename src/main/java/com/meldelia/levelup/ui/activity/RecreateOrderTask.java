/*
 * Background task that replaces the stored cart with the items of a recreated order and records
 * when that add happened in the order-ahead configuration. doInBackground deletes every row at the
 * cart-items URI and inserts the fragment's cartItems in one batch, then upserts a configuration
 * with lastCartAddAt set to the current time. onPostExecute notifies the fragment, but only while
 * it is still added. The timestamp feeds the one-day staleness check that
 * OrderAheadConfigurationCallback applies.
 */
package com.meldelia.levelup.ui.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemsContract;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationsContract;
import com.meldelia.levelup.core.storage.provider.ProviderOperations;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.ArrayList;

/**
 * AsyncTask for recreating an order.
 */
final class RecreateOrderTask extends AsyncTask<Void, Void, Void> {
    /**
     * Reference to the fragment for the task.
     */
    final OrderAheadActivity$RecreateOrderFragment fragment;

    /**
     * Captured on the UI thread at construction, because the fragment's getActivity() can be null
     * by the time the background work runs.
     */
    private final Context appContext;

    private RecreateOrderTask(final OrderAheadActivity$RecreateOrderFragment context) {
        appContext = DatabaseHelperUtils.nonNull(context.getActivity().getApplicationContext());
        this.fragment = context;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    RecreateOrderTask(final OrderAheadActivity$RecreateOrderFragment context, final byte ignored) {
        this(context);
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        final Uri uri = OrderAheadCartItemsContract.getOrderAheadCartItemsUri(appContext);

        final ArrayList<ContentProviderOperation> ops =
                new ArrayList<>();

        // Delete the existing cart's contents
        ops.add(ContentProviderOperation.newDelete(uri).build());

        // Insert the items from the suggestion in the cart
        for (final OrderAheadCartItem cartItem : fragment.cartItems) {
            // Each item becomes one insert built from the contract's converter; an empty cartItems
            // leaves only the delete, so the cart ends up empty.
            ops.add(ContentProviderOperation.newInsert(uri)
                    .withValues(OrderAheadCartItemsContract.toContentValues(cartItem))
                    .build());
        }

        // The delete is queued before the inserts in the same batch, so the old items are removed
        // before the new ones go in; the batch targets the authority of the cart-items URI.
        ProviderOperations.applyBatch(appContext, uri.getAuthority(), ops);

        // Only lastCartAddAt is set, and the builder's values carry it into the upsert.
        ContentValues values =
                new OrderAheadConfigurationBuilder()
                        .setLastCartAddAt(Clock.now().getTime()).values;

        final Uri configUri = OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(appContext);

        // The id column is given as the key for matching an existing configuration row.
        ContentValuesUtils.upsert(
                appContext,
                configUri,
                values,
                OrderAheadConfigurationsContract.getIdColumn());

        return null;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);

        // The review screen is shown only when the fragment is still added after the background
        // work finishes.
        if (fragment.isAdded()) {
            OrderAheadActivity$RecreateOrderFragment.onOrderRecreated(fragment);
        }
    }
}
