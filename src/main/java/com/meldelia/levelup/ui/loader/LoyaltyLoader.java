package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.cursor.LoyaltyCursorFactory;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;

/**
 * Loader for {@link Loyalty} entries in the provider.
 */
public class LoyaltyLoader extends AbstractCursorLoader<Loyalty> {

    @Override
    protected final Loyalty buildResult(final Cursor cursor) {
        // If several rows match, only the first one is used.
        return new LoyaltyCursorFactory(getContext()).from(cursor);
    }

    /**
     * @param context A context from which to retrieve a content resolver.
     * @param selection The SQL WHERE clause of the query.
     * @param selectionArgs the argument list if any "?" replacements are present.
     */
    public LoyaltyLoader(final Context context, final String selection,
            final String[] selectionArgs) {
        // This class is not final because MerchantLoyaltyLoader builds its selection by extending
        // it.
        super(context, LoyaltiesContract.getLoyaltiesUri(context), selection, selectionArgs, null);
    }
}
