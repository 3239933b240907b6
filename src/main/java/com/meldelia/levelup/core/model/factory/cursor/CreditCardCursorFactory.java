package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Builds {@link CreditCard}s from rows of the {@code credit_cards} table ({@code promoted} is
 * stored as 0/1).
 */
public final class CreditCardCursorFactory extends AbstractCursorModelFactory<CreditCard> {

    /**
     * @param context the context the cards are read in.
     */
    public CreditCardCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected CreditCard createFrom(@NonNull final Cursor cursor) {
        // Expiration month and year are read as Strings, not numbers. Description, month and year
        // are adjacent String arguments, so their order must match the CreditCard constructor.
        return new CreditCard(getString(cursor, "description"),
                getString(cursor, "expiration_month"),
                getString(cursor, "expiration_year"),
                getLong(cursor, "id"),
                getBoolean(cursor, "promoted"),
                getString(cursor, "type"));
    }
}
