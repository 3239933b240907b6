package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.storage.provider.WebLinkTable;

/**
 * Builds {@link WebLink}s from rows of the {@code web_link} table, as
 * {@link WebLinkTable#toContentValues(WebLink, long)} writes them. The row's location id is the
 * query's key and not part of the model.
 */
public final class WebLinkCursorFactory extends AbstractCursorModelFactory<WebLink> {

    /**
     * @param context the context the web links are read in.
     */
    public WebLinkCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected WebLink createFrom(@NonNull final Cursor cursor) {
        // The location id column is never read. Title and web_url are both Strings, so swapping
        // them would compile and put the URL in the title.
        return new WebLink(getString(cursor, "title"),
                getLong(cursor, "web_link_type_id"),
                getString(cursor, "web_url"));
    }
}
