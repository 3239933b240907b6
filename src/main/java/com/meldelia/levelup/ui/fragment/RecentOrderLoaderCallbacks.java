/*
 * Loads the recently completed order from its table, stores it on the code fragment, and then
 * refreshes the QR code and message. Only the first cursor row is read. A decryption failure, an
 * empty cursor or an expired order all leave the fragment with no recent order.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.factory.cursor.RecentlyCompletedOrderCursorFactory;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.DecryptionException;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderTable;
import com.meldelia.levelup.core.util.CursorUtils;

/**
 * Loader callbacks for the recently completed order.
 */
final class RecentOrderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLevelUpCodeFragment fragment;

    /**
     * @param outer instance of the containing fragment
     */
    RecentOrderLoaderCallbacks(
            final AbstractLevelUpCodeFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onLoadFinished(
            final Loader<Cursor> loader, final Cursor data) {
        final Activity activity = fragment.getActivity();

        // Nothing is updated once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        Object[] args = { loader.getId(), CursorUtils.describeCursor(data) };

        RecentlyCompletedOrder recentOrder = null;

        if (null != data && data.getCount() > 0) {
            data.moveToFirst();

            try {
                recentOrder = new RecentlyCompletedOrderCursorFactory(activity).from(data);
            } catch (final RuntimeException e) {
                // A row that cannot be decrypted is treated like a missing order, and any other
                // runtime failure propagates.
                if (e.getCause() instanceof DecryptionException) {
                    recentOrder = null;
                } else {
                    throw e;
                }
            }
        }

        // Expired orders are discarded here, so the field holds either null or an order that was
        // not expired at load time.
        if (null == recentOrder || recentOrder.isExpired()) {
            fragment.recentOrder = null;
        } else {
            fragment.recentOrder = recentOrder;
        }

        // The QR code and message are updated after every delivery, including null ones, so they
        // also reflect a cleared order.
        fragment.updateQrCode();
        fragment.updateMessage();
    }

    @Override
    public final Loader<Cursor> onCreateLoader(
            final int id,
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Bundle args) {
        final Context applicationContext = fragment.getActivity().getApplicationContext();
        // Every column and row is queried, with no filter and no sort order.
        return new CursorLoader(
                applicationContext,
                RecentlyCompletedOrderTable.getContentUri(applicationContext), null, null, null,
                null);
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<Cursor> loader) {
        // Ignore.
    }
}
