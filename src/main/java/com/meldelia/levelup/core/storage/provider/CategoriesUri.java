package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Category;

/**
 * The location categories table.
 */
public final class CategoriesUri implements BaseColumns {

    /**
     * Also the URI path segment; must match an entry of the provider's table list.
     */
    private static final String TABLE_NAME = "categories";

    private static volatile Uri cachedUri;

    /**
     * @param context the application context.
     * @return the URI of the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // One volatile read; a race only builds the same URI twice. The first context's authority
        // is kept for all calls.
        Uri uri = cachedUri;
        if (uri == null) {
            uri = LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath(TABLE_NAME)
                    .build();
            cachedUri = uri;
        }
        return uri;
    }

    /**
     * @param category a location category.
     * @return the row for {@code category}.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Category category) {
        final ContentValues values = new ContentValues();
        // Column names are literals here and must match the categories table's columns, or inserts
        // fail.
        values.put("id", category.getId());
        values.put("name", category.getName());
        return values;
    }

    private CategoriesUri() {
        throw new UnsupportedOperationException();
    }
}
