/*
 * Gives the content URI of the campaigns_v15 table, built from the provider's authority on its
 * first request and reused afterwards.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

/**
 * The version 1.5 campaigns table.
 */
public final class CampaignContract implements BaseColumns {

    private static final String TABLE_NAME = "campaigns_v15";

    /**
     * Volatile, so a URI stored by one thread is seen whole by others.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context the application context.
     * @return the URI of the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = cachedUri;
        // Two threads may both see null and build the URI; whichever writes last is kept.
        if (uri == null) {
            uri = LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath(TABLE_NAME)
                    .build();
            cachedUri = uri;
        }
        return uri;
    }

    private CampaignContract() {
        throw new UnsupportedOperationException();
    }
}
