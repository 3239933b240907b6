package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.CreditCardTable;

/**
 * Submits a new credit card: the card the API created ({@code {"credit_card": {...}}}) is saved
 * in the credit cards table ({@link CreditCardTable}), then {@link #onCardCreated} is called.
 */
public abstract class AbstractCreditCardCreateCallback
        extends AbstractSubmitRequestCallback<CreditCard> {

    /**
     * Creates a callback.
     */
    protected AbstractCreditCardCreateCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractCreditCardCreateCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected final CreditCard parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The body must be {"credit_card": {...}}. If parsing throws, parseInBackground reports
        // the response as ERROR_PARSING, and nothing is written to the table.
        final CreditCard card =
                new GsonModelFactory<CreditCard>("credit_card", CreditCard.class, true)
                        .from(response.body);
        final ContentValues values = new ContentValues();

        // The keys are the credit cards table's column names. Fields that may be null go through
        // putOrNull; id and promoted are always put.
        ContentValuesUtils.putOrNull(values, "description", card.getDescription());
        ContentValuesUtils.putOrNull(values, "expiration_month", card.getExpirationMonth());
        ContentValuesUtils.putOrNull(values, "expiration_year", card.getExpirationYear());
        values.put("id", card.getId());
        values.put("promoted", card.isPromoted());
        ContentValuesUtils.putOrNull(values, "type", card.getType());
        // Rows are matched on "id", so saving the same card again updates its row instead of
        // adding a second one.
        ContentValuesUtils.upsert(context, CreditCardTable.getContentUri(context), values, "id");

        return card;
    }

    /**
     * Calls {@link #onCardCreated(FragmentActivity)}.
     */
    @Override
    protected final void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final CreditCard modelObject) {
        // The card is not passed on, so subclasses that need it read it from the table, where it
        // has already been saved.
        onCardCreated(activity);
    }

    /**
     * Called on the main thread once the card has been created and saved.
     *
     * @param activity the activity.
     */
    protected abstract void onCardCreated(@NonNull FragmentActivity activity);
}
