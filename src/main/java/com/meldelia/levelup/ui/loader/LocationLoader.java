package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

import java.util.Locale;

/**
 * A loader for a specific Location. This loader will not establish proximity based queries.
 */
public final class LocationLoader extends AbstractCursorLoader<Location> {


    @Override
    protected final Location buildResult(final Cursor cursor) {
        // Only the first row that matches is read.
        return new LocationCursorFactory(getContext()).from(cursor);
    }


    /**
     * @param context An Android Context in which to query locations.
     * @param selection The query selection clause.
     * @param selectionArgs Arguments for the query selection clause, if any; may be null.
     */
    public LocationLoader(final Context context, final String selection,
            final String[] selectionArgs) {
        // The caller's selection is passed through unchanged.
        super(context, LocationsContract.getLocationsUri(context), selection, selectionArgs, null);
    }

    /**
     * Constructs a loader for a particular location specified by its ID.
     *
     * @param context An Android Context in which to query locations.
     * @param locationId The ID of the {@link Location}
     */
    public LocationLoader(final Context context, final long locationId) {

        // The selection text is "id=?", and the id is bound as a string.
        super(context, LocationsContract.getLocationsUri(context), String.format(Locale.US,
                "%s=?", "id"),
                new String[] {
                    String.valueOf(locationId)
                }, null);
    }
}
