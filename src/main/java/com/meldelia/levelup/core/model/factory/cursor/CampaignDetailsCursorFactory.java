package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Builds campaign details models from rows of the {@code campaign_details} table. Each row holds
 * one representation of a campaign's details ({@code representation_type}) as the JSON that the
 * given {@link GsonModelFactory} reads, in its {@code details} column.
 *
 * @param <T> the type of the details model.
 */
public final class CampaignDetailsCursorFactory<T> extends AbstractCursorModelFactory<T> {

    /**
     * The factory that reads the model from the {@code details} JSON.
     */
    @NonNull
    private final GsonModelFactory<T> modelFactory;

    /**
     * @param context the context the details are read in.
     * @param modelFactory the factory that reads the model from the {@code details} JSON.
     */
    public CampaignDetailsCursorFactory(@NonNull final Context context,
            @NonNull final GsonModelFactory<T> modelFactory) {
        super(context);
        this.modelFactory = modelFactory;
    }

    /**
     * @throws com.google.gson.JsonParseException if the {@code details} column does not hold the
     * model's JSON.
     */
    @NonNull
    @Override
    protected T createFrom(@NonNull final Cursor cursor) {
        // Only the details column is read and representation_type is not checked. The caller's
        // query must therefore select rows whose JSON matches this model factory's type, or
        // parsing fails.
        return modelFactory.from(getString(cursor, "details"));
    }
}
