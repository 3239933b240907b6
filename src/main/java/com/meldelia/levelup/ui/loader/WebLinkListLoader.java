package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.model.factory.cursor.WebLinkCursorFactory;
import com.meldelia.levelup.core.storage.provider.WebLinkTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Collections;
import java.util.List;

/**
 * Load the web link list from provider for a given locationId.
 */
public final class WebLinkListLoader extends AbstractCursorLoader<List<WebLink>> {


    @SuppressWarnings("null")
    @Override
    protected final List<WebLink> buildResult(final Cursor cursor) {
        // Every row becomes a WebLink.
        final Context context = DatabaseHelperUtils.nonNull(getContext());
        return new WebLinkCursorFactory(context)
                .fromList(cursor);
    }

    @SuppressWarnings("null")
    @Override
    protected final List<WebLink> getEmptyResult() {
        // With no rows the result is an immutable empty list, not null.
        return DatabaseHelperUtils.nonNull(Collections.<WebLink>emptyList());
    }

    /**
     * @param context The context for retrieving a content resolver.
     * @param locationId The ID of the location for which we want the web links.
     */
    public WebLinkListLoader(final Context context, final long locationId) {
        // The id is bound as a string argument. Rows come back ordered by title, ascending.
        super(context, WebLinkTable.getContentUri(context), "location_id=?",
                new String[] {
                    String.valueOf(locationId)
                }, "title ASC");
    }

}
