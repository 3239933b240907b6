package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;

/**
 * Builds {@link PaymentToken}s from rows of the {@code payment_tokens} table, as
 * {@link PaymentTokenTable#toContentValues(PaymentToken)} writes them. The provider hands the
 * token's data back decrypted; a value that can't be decrypted fails the read with a
 * {@link RuntimeException} caused by a
 * {@link com.meldelia.levelup.core.storage.DecryptionException}.
 */
public final class PaymentTokenCursorFactory extends AbstractCursorModelFactory<PaymentToken> {

    /**
     * @param context the context the tokens are read in.
     */
    public PaymentTokenCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected PaymentToken createFrom(@NonNull final Cursor cursor) {
        // Action, data and message are adjacent Strings, so their order must match the
        // PaymentToken constructor. The column names come from PaymentTokenTable, so the reader
        // and the writer share them.
        return new PaymentToken(getString(cursor, PaymentTokenTable.ACTION_COLUMN),
                getString(cursor, PaymentTokenTable.DATA_COLUMN),
                getLong(cursor, PaymentTokenTable.ID_COLUMN),
                getString(cursor, PaymentTokenTable.MESSAGE_COLUMN));
    }
}
