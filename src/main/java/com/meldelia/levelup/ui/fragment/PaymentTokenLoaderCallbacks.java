/*
 * Loads the stored payment token through a CursorLoader over the payment token table and updates
 * the code fragment when the token arrives. The first row becomes a PaymentToken, and a row that
 * fails to decrypt counts as no token. The token and code state are refreshed only when the token
 * has changed, while the QR code and message are refreshed on every delivery.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.cursor.PaymentTokenCursorFactory;
import com.meldelia.levelup.core.storage.DecryptionException;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.util.CursorUtils;

/**
 * Loader callbacks for the payment token.
 */
final class PaymentTokenLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLevelUpCodeFragment fragment;

    /**
     * @param outer instance of the containing fragment
     */
    PaymentTokenLoaderCallbacks(
            final AbstractLevelUpCodeFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onLoadFinished(
            final Loader<Cursor> loader, final Cursor data) {
        final Activity activity = fragment.getActivity();

        // Deliveries that arrive while the activity is finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }

        Object[] args = { loader.getId(), CursorUtils.describeCursor(data) };

        PaymentToken paymentToken = null;

        if (null != data && data.getCount() > 0) {
            data.moveToFirst();

            try {
                paymentToken = new PaymentTokenCursorFactory(activity).from(data);
            } catch (final RuntimeException e) {
                // Only a RuntimeException caused by a DecryptionException is absorbed; any other
                // failure is rethrown.
                if (e.getCause() instanceof DecryptionException) {
                    paymentToken = null;
                } else {
                    throw e;
                }
            }
        }

        // A null current token always counts as a change, so even a null delivery calls
        // refreshCodeState when nothing was stored; for a non-null token, equals decides.
        if (null == fragment.paymentToken || !fragment.paymentToken.equals(paymentToken)) {
            fragment.paymentToken = paymentToken;
            fragment.refreshCodeState();
        }

        fragment.updateQrCode();
        fragment.updateMessage();
    }

    @Override
    public final Loader<Cursor> onCreateLoader(
            final int id,
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Bundle args) {
        final Context applicationContext = fragment.getActivity().getApplicationContext();
        // A null projection, selection and sort order read every column of every row, though only
        // the first row is used.
        return new CursorLoader(
                applicationContext, PaymentTokenTable.getContentUri(applicationContext), null,
                null, null, null);
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<Cursor> loader) {
        // Ignore.
    }
}
