/*
 * Turns the response listing the user's cards into rows of the cards table and puts them in place
 * of every row stored before. The retrying refresh base class sends the request and passes its
 * response to parseResponse. That method builds one row per card with toContentValues, empties the
 * table, then bulk-inserts the new rows. It returns no model object, since the table holds the
 * result.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.CreditCardTable;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;

import java.util.List;

/**
 * Refreshes the user's cards ({@code [{"credit_card": {...}}, ...]}): they replace the rows of the
 * cards table ({@link CreditCardTable}).
 */
/* package */final class CreditCardListRefreshCallback
        extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<CreditCardListRefreshCallback> CREATOR =
            createCreator(CreditCardListRefreshCallback.class);

    /**
     * @param request the request of the cards.
     */
    /* package */CreditCardListRefreshCallback(@NonNull final AbstractRequest request) {
        super(request, CreditCardListRefreshCallback.class.getName());
    }

    /**
     * @param in the parcel to read.
     */
    /* package */CreditCardListRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * @param card a card.
     * @return the row of the cards table for it.
     */
    @NonNull
    /* package */static ContentValues toContentValues(@NonNull final CreditCard card) {
        final ContentValues values = new ContentValues();
        // Each key names a column of the cards table. The description, expiration and type fields
        // go through putOrNull, while id and promoted are put directly.
        ContentValuesUtils.putOrNull(values, "description", card.getDescription());
        ContentValuesUtils.putOrNull(values, "expiration_month", card.getExpirationMonth());
        ContentValuesUtils.putOrNull(values, "expiration_year", card.getExpirationYear());
        values.put("id", card.getId());
        values.put("promoted", card.isPromoted());
        ContentValuesUtils.putOrNull(values, "type", card.getType());
        return values;
    }

    @Nullable
    @Override
    protected Parcelable parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // Each element of the body's list is read from its "credit_card" object.
        final List<CreditCard> cards =
                new GsonModelFactory<CreditCard>("credit_card", CreditCard.class, true)
                        .fromList(response.body);
        final Uri uri = CreditCardTable.getContentUri(context);
        // There is one row per card, in the order the API sent them. An empty list gives an empty
        // array.
        final ContentValues[] rows = new ContentValues[cards.size()];

        for (int i = 0; i < rows.length; i++) {
            rows[i] = toContentValues(cards.get(i));
        }

        // The delete must come before the insert, or it would also remove the new rows. Wiping the
        // table first drops cards the API no longer lists. With an empty list, the table ends up
        // empty.
        context.getContentResolver().delete(uri, null, null);
        context.getContentResolver().bulkInsert(uri, rows);

        // Nothing is returned, because the cards now live in the table.
        return null;
    }
}
