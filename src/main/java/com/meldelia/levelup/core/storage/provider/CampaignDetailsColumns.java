package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

/**
 * The campaign details table: one row per campaign and representation.
 */
public final class CampaignDetailsColumns implements BaseColumns {

    /**
     * The row id column.
     */
    public static final String ID = _ID;

    /**
     * This name is the path segment of the URI and must match an entry of the provider's table
     * list.
     */
    private static final String TABLE_NAME = "campaign_details";

    private static volatile Uri cachedUri;

    /**
     * @param context the application context.
     * @return the URI of the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // The volatile field is read once. Threads that race may each build and store the same
        // URI. The first context's authority is kept for all later calls.
        Uri uri = cachedUri;
        if (uri == null) {
            uri = LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath(TABLE_NAME)
                    .build();
            cachedUri = uri;
        }
        return uri;
    }

    private CampaignDetailsColumns() {
        throw new UnsupportedOperationException();
    }
}
