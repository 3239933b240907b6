package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

import java.util.Collections;
import java.util.List;

/**
 * A loader for a list of Locations. This loader will not establish proximity based queries.
 */
public final class LocationListLoader extends AbstractCursorLoader<List<Location>> {

    @Override
    protected final List<Location> buildResult(final Cursor cursor) {
        // Every location row becomes an entry.
        return new LocationCursorFactory(getContext()).fromList(cursor);
    }

    @Override
    protected final List<Location> getEmptyResult() {
        // With no rows the result is an immutable empty list.
        return Collections.emptyList();
    }

    /**
     * @param context An Android Context in which to query locations.
     */
    public LocationListLoader(final Context context) {
        // No selection is given, so every location row is loaded.
        super(context, LocationsContract.getLocationsUri(context), null, null, null);
    }

}
