package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Arrays;
import java.util.List;

/**
 * {@link LevelUpProvider} definitions for the <code>web_link</code> table.
 */

public final class WebLinkTable implements BaseColumns {

    /**
     * The name of the table.
     */
    private static final String TABLE_NAME = "web_link";

    /**
     * The title of the web link.
     */
    private static final String TITLE_COLUMN = "title";

    /**
     * The type of the web link.
     */
    private static final String WEB_LINK_TYPE_ID_COLUMN = "web_link_type_id";

    /**
     * The URL to corresponding to the type of the web link for the location.
     */
    private static final String WEB_URL_COLUMN = "web_url";

    /**
     * The ID of the location that the web link corresponds to.
     */
    /* package */ static final String LOCATION_ID_COLUMN = "location_id";

    /**
     * The key columns of the table.
     */
    public static List<String> keyColumns = DatabaseHelperUtils.toImmutableList(Arrays.asList(
            LOCATION_ID_COLUMN,
            WEB_LINK_TYPE_ID_COLUMN
    ));

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init of the table URI.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * @param webLink model to convert to content values
     * @param locationWebServiceId the web service Id of the location to which these belong.
     * @return the content values.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final WebLink webLink, final long locationWebServiceId) {
        // The location id comes from the caller rather than the link, so the same link type can be
        // stored once per location.
        final ContentValues contentValues = new ContentValues();

        // The location id and the web link type id together form the declared key columns.
        contentValues.put(LOCATION_ID_COLUMN, locationWebServiceId);

        contentValues.put(WEB_LINK_TYPE_ID_COLUMN, webLink.getWebLinkTypeId());

        ContentValuesUtils.putOrNull(contentValues, TITLE_COLUMN, webLink.getTitle());

        ContentValuesUtils.putOrNull(contentValues, WEB_URL_COLUMN, webLink.getWebUrl());

        return contentValues;
    }
}
