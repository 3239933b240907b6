package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.CategoriesList;
import com.meldelia.levelup.core.model.Category;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;

/**
 * Refreshes the location categories ({@code [{"category": {...}}, ...]}): they are saved in the
 * categories table by a {@link CategoriesSaveTask}, in one transaction, where the category filter
 * reads them.
 */
public final class CategoriesCacheCallback extends AbstractErrorHandlingCallback<CategoriesList> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<CategoriesCacheCallback> CREATOR =
            createCreator(CategoriesCacheCallback.class);

    /**
     * Creates a callback.
     */
    public CategoriesCacheCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    public CategoriesCacheCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * An empty body gives an empty list.
     */
    @NonNull
    @Override
    protected CategoriesList parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // An empty body gives an empty list, which is still handed to the save task.
        final CategoriesList categories = TextUtils.isEmpty(response.body)
                ? new CategoriesList()
                : new CategoriesList(new GsonModelFactory<Category>("category", Category.class,
                        true).fromList(response.body));

        // Every category is written inside one provider transaction, so the set is saved together
        // or not at all.
        LevelUpProvider.runInProviderTransaction(context,
                new CategoriesSaveTask(this, context, categories));

        return categories;
    }
}
