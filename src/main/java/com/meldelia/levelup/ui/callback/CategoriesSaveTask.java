/*
 * Writes a list of categories into the content provider: run resolves the categories content URI
 * from the stored context, then walks the list and upserts each category's content values, passing
 * "id" as the key column.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.model.CategoriesList;
import com.meldelia.levelup.core.model.Category;
import com.meldelia.levelup.core.storage.provider.CategoriesUri;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;

import java.util.Iterator;

final class CategoriesSaveTask implements Runnable {

    final CategoriesList categories;

    final Context context;

    final CategoriesCacheCallback callback;

    CategoriesSaveTask(final CategoriesCacheCallback callback,
            final Context context, final CategoriesList categories) {
        this.callback = callback;
        this.context = context;
        this.categories = categories;
    }

    @Override
    public final void run() {
        // Resolved once before the loop, so every category in this run is written to the same URI.
        Uri contentUri = CategoriesUri.getContentUri(context);

        Iterator<Category> it = categories.iterator();
        while (it.hasNext()) {
            Category category = it.next();

            ContentValuesUtils.upsert(context, contentUri, CategoriesUri.toContentValues(category),
                    "id");
        }
    }
}
