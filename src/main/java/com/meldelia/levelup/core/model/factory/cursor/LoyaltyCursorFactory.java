package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;

/**
 * Builds {@link Loyalty} entries from rows of the {@code loyalties} table, as
 * {@link LoyaltiesContract#toContentValues(Loyalty)} writes them: each money column holds cents
 * and is SQL NULL when the value is absent.
 */
public final class LoyaltyCursorFactory extends AbstractCursorModelFactory<Loyalty> {

    /**
     * @param context the context the loyalties are read in.
     */
    public LoyaltyCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Loyalty createFrom(@NonNull final Cursor cursor) {
        // All six amounts are MonetaryValues, so only the constructor's argument order decides
        // which column becomes which amount. orders_count and progress_percentage are plain ints.
        return new Loyalty(getBoolean(cursor, "loyalty_enabled"),
                getNullableLong(cursor, "merchant_id"),
                getInt(cursor, "orders_count"),
                getMonetaryValue(cursor, "potential_credit_amount"),
                getInt(cursor, "progress_percentage"),
                getMonetaryValue(cursor, "savings_amount"),
                getMonetaryValue(cursor, "merchant_spend_amount"),
                getMonetaryValue(cursor, "spend_remaining_amount"),
                getMonetaryValue(cursor, "total_volume_amount"),
                getMonetaryValue(cursor, "merchant_earn_amount"));
    }
}
