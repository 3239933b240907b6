/*
 * Decides whether the user is eligible for a payment token by replacing the plain query with a
 * one-column cursor built from two queries. A stored payment token gives a row holding 1. Failing
 * that, a last-updates record for this query gives a row holding 0. With neither, the cursor is
 * empty, and the base loader delivers null because getEmptyResult is not overridden.
 */
package com.meldelia.levelup.ui.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.meldelia.levelup.core.storage.provider.LastUpdatesColumns;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Locale;

/**
 * This loader is used to determine if the current user meets the requirements for a payment token.
 */
public final class PaymentEligibilityLoader extends com.meldelia.levelup.ui.loader.AbstractCursorLoader<Boolean> {

    /**
     * Column name of the synthetic cursor, prefixed with this class's name.
     */
    private static final String PAYMENT_ELIGIBLE_COLUMN = PaymentEligibilityLoader.class.getName()
            + ".payment_eligible";

    @Override
    protected final Boolean buildResult(final Cursor cursor) {
        // Reads column 0 of the synthetic cursor, where 1 gives true and 0 gives false.
        return cursor.getCount() > 0 && (!cursor.isNull(0) && cursor.getInt(0) != 0);
    }

    /**
     * @param context a context to query against.
     */
    public PaymentEligibilityLoader(final Context context) {
        super(context, PaymentTokenTable.getContentUri(context), null, null, null);
    }

    @Override
    final Cursor queryCursor(final ContentResolver resolver, final Uri contentUri,
            final String[] proj, final String where,
            final String[] selArgs, final String sortOrder) {

        Cursor paymentTokenCursor = null;
        Cursor lastUpdatesCursor = null;
        try {
            paymentTokenCursor = super.queryCursor(resolver, contentUri, proj, where, selArgs, sortOrder);

            final Uri lastUpdatesUri = LastUpdatesColumns.getContentUri(getContext());
            final String whereClause = String.format(Locale.US, "%s = ?", "content_id");

            // look up the last update recorded for this query's content.
            final String[] whereArgs = new String[] {
                LastUpdatesColumns.computeSha1Hash(contentUri, where, selArgs)
            };
            // Counts last-updates rows whose content_id equals the hash computed from this query's
            // uri, selection and arguments.
            lastUpdatesCursor = resolver.query(lastUpdatesUri, null, whereClause, whereArgs, null);

            final MatrixCursor cursor = new MatrixCursor(
                    new String[] { PAYMENT_ELIGIBLE_COLUMN });

            if (paymentTokenCursor.getCount() > 0) {
                // a stored payment token means the user is eligible.
                final MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
                rowBuilder.add(1);
            } else if (DatabaseHelperUtils.nonNull(lastUpdatesCursor)
                    .getCount() > 0) {

                final MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
                rowBuilder.add(0);
            }

            return cursor;
        } finally {
            // Both source cursors are closed here even when a query throws. The returned
            // MatrixCursor holds only the values added to it and is closed by QueryRunnable.
            if (null != paymentTokenCursor) {
                paymentTokenCursor.close();
            }

            if (null != lastUpdatesCursor) {
                lastUpdatesCursor.close();
            }
        }
    }
}
