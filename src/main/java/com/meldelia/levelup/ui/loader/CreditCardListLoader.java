/*
 * Loads every stored credit card as a list ordered by ascending id. The card cursor factory turns
 * the cursor into the list, and an empty table yields an empty list instead of null.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.cursor.CreditCardCursorFactory;
import com.meldelia.levelup.core.storage.provider.CreditCardTable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the list of {@link CreditCard}s.
 */
public final class CreditCardListLoader extends AbstractCursorLoader<List<CreditCard>> {

    @SuppressWarnings("null")
    @Override
    protected final List<CreditCard> buildResult(final Cursor cursor) {
        return new CreditCardCursorFactory(getContext()).fromList(cursor);
    }

    @SuppressWarnings("null")
    @Override
    protected final List<CreditCard> getEmptyResult() {
        // Returned when the query has no rows, so observers receive an empty list rather than
        // null.
        return Collections.emptyList();
    }

    /**
     * @param context a context to query against.
     */
    public CreditCardListLoader(final Context context) {
        super(context, CreditCardTable.getContentUri(context), null, null,
                String.format(Locale.US, "%s ASC", "id"));
    }
}
