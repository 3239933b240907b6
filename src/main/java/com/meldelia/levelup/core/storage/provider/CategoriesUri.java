package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

/**
 * The location categories table.
 */
public final class CategoriesUri implements BaseColumns {

    private static final String TABLE_NAME = "categories";

    private static volatile Uri cachedUri;

    /**
     * @param context the application context.
     * @return the URI of the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = cachedUri;
        if (uri == null) {
            uri = LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath(TABLE_NAME)
                    .build();
            cachedUri = uri;
        }
        return uri;
    }

    private CategoriesUri() {
        throw new UnsupportedOperationException();
    }
}
