package com.meldelia.levelup.ui.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a list of {@link ProximateLocation}s, sorted by their distance from the passed in
 * latitude and longitude.
 */
public final class NearbyLocationLoader extends AbstractCursorLoader {

    /**
     * Output buffer for {@link android.location.Location#distanceBetween}.
     */
    private final float[] distanceResults = new float[1];

    /**
     * The latitude of the center point.
     */
    private final double latitude;

    /**
     * The longitude of the center point.
     */
    private final double longitude;

    /**
     * The maximum number of results to show at a time.
     */
    private final int maxResults;

    /**
     * The search radii from the center point to attempt, until we either hit
     * {@link #maxResults} or the end of this array. Does not apply if {@link #maxResults} is 0.
     */
    protected static final double SEARCH_RADII[] = { 1, 2, 4, 8, 16, 32, 64, 1024, 2048, 4096 };

    /**
     * @param context See {@link Context}.
     * @param where the selection.
     * @param columns the selection arguments for {@code where}.
     * @param latitude the latitude of the center point.
     * @param longitude the longitude of the center point.
     * @param maxResults The maximum number of results to show at a time, or 0 for no limit
     */
    public NearbyLocationLoader(final Context context, final String where, final String[] columns,
                                final double latitude, final double longitude, final int maxResults) {
        // No sort order is passed; buildResult sorts by distance itself, so the cursor's order
        // does not matter.
        super(context, LocationsContract.getLocationsUri(context), where, columns, null);
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxResults = maxResults;
    }

    @Override
    /* package */final Cursor queryCursor(final ContentResolver cr, final Uri uri,
            final String[] columns, final String where, final String[] whereArgs,
            final String sortOrder) {
        Cursor cursor;

        // A maxResults of 0 means no limit, so the radius search is skipped and every matching row
        // is queried at once.
        if (maxResults != 0) {
            cursor = null;
            for (double searchRadius : SEARCH_RADII) {
                // Each wider query replaces the last, so the previous cursor is closed before it
                // is dropped.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = LocationsContract.queryNearby(cr, uri, latitude, longitude, searchRadius,
                        columns, where, whereArgs, sortOrder);
                // Stops at the first radius that yields at least maxResults rows; a wider radius
                // would only add farther rows that get trimmed later.
                if (maxResults <= cursor.getCount()) {
                    return cursor;
                }
            }
        } else {
            cursor = super.queryCursor(cr, uri, columns, where, whereArgs, sortOrder);
        }
        // If even the largest radius gives fewer than maxResults rows, the last and widest cursor
        // is returned as is.
        return cursor;
    }

    @Override
    protected final Object getEmptyResult() {
        return Collections.emptyList();
    }

    @Override
    protected final Object buildResult(final Cursor cursor) {

        // Builds every row into a Location first, so the distance step works on models rather than
        // on cursor columns.
        LocationCursorFactory locationFactory = new LocationCursorFactory(getContext());
        List<Location> cursorResult = locationFactory.fromList(cursor);

        List<ProximateLocation> result = new ArrayList<ProximateLocation>(cursorResult.size());

        for (int i = 0; i < cursorResult.size(); ++i) {
            Location c = cursorResult.get(i);

            // distanceBetween writes the distance into element 0 of the shared buffer, which is
            // reused for each row and read right after.
            android.location.Location.distanceBetween(latitude, longitude, c.getLatitude(),
                    c.getLongitude(), distanceResults);

            float distanceMiles = distanceResults[0];

            // Index i equals the current size, so this is the same as appending.
            result.add(i, new ProximateLocation(c, distanceMiles));
        }

        // Sorting after the distances are known puts the nearest first, so the trim below keeps
        // the closest ones.
        Collections.sort(result, new ProximityComparator());

        // The radius search can return more than maxResults rows; for example 12 rows with
        // maxResults 10 keeps the nearest 10.
        if (maxResults != 0 && result.size() > maxResults) {
            // The sublist is copied so the result does not hold a view into the larger list.
            result = new ArrayList<ProximateLocation>(result.subList(0, maxResults));
        }

        return result;
    }

}
