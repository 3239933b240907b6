package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for loading a list of proximate locations.
 */
public final class ProximateLocationListLoader
        extends AbstractCursorLoader<List<ProximateLocation>> {

    @Override
    protected final List<ProximateLocation> buildResult(final Cursor cursor) {
        // Every location row becomes an entry.
        final LocationCursorFactory factory = new LocationCursorFactory(getContext());
        final List<Location> locList = factory.fromList(cursor);
        // The list is sized to match the locations, giving one ProximateLocation for each
        // location.
        final List<ProximateLocation> proximityList = new ArrayList<ProximateLocation>(locList
                .size());
        for (final Location l : locList) {
            // These are built without computing proximity, and -1 is passed as the second argument
            // in every case.
            proximityList.add(new ProximateLocation(l, -1));
        }
        return proximityList;
    }

    @Override
    protected final List<ProximateLocation> getEmptyResult() {
        // With no rows the result is an immutable empty list rather than null.
        return Collections.emptyList();
    }

    /**
     * @param context An Android Context in which to query locations.
     * @param selection The query selection clause.
     * @param selectionArgs Arguments for the query selection clause, if any; may be null.
     */
    public ProximateLocationListLoader(final Context context,
            final String selection, final String[] selectionArgs) {
        // The caller's selection is passed through unchanged, and no sort order is set.
        super(context, LocationsContract.getLocationsUri(context), selection, selectionArgs,
                null);
    }
}
