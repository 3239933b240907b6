package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.WebLinkTable;

import java.util.List;

final class WebLinkSaveTask implements Runnable {

    final List links;

    final WebLinkRefreshCallback callback;

    final Context context;

    final Uri uri;

    /**
     * Create a new, initialized {@code WebLinkSaveTask}.
     *
     * @param callback A reference to the {@link WebLinkRefreshCallback} that initiated this task
     *         (provides the location ID).
     * @param context A reference to the calling task's {@link Context}.
     * @param uri The {@code content://} URI of the {@link WebLinkTable} records.
     * @param weblinks The {@link List} of {@link WebLink}s returned by the API request.
     */
    WebLinkSaveTask(final WebLinkRefreshCallback callback, final Context context, final Uri uri,
            final List weblinks) {
        this.callback = callback;
        this.context = context;
        this.uri = uri;
        links = weblinks;
    }

    @Override
    public final void run() {
        // All links for this location are deleted first, so links no longer returned by the API do
        // not survive; an empty list leaves the location with no links.
        context.getContentResolver().delete(
                uri,
                "location_id=?",
                new String[] {
                        Long.toString(callback.locationId)
                });

        for (Object link : links) {
            // The cast throws ClassCastException if an element is not a {@link WebLink}; null
            // elements are skipped.
            WebLink weblink = (WebLink) link;

            if (weblink != null) {
                ContentValues values = WebLinkTable.toContentValues(weblink, callback.locationId);
                ContentValuesUtils.upsert(context, uri, values, WebLinkTable.keyColumns);
            }
        }
    }
}
