package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

import java.util.List;

/**
 * A {@link Runnable} to save the returned collection of {@link Location}s from {@link
 * LocationListRefreshCallback}.
 */
final class LocationListSaveTask implements Runnable {

    /**
     * The {@link Location}s returned by the API request.
     */
    final List mLocations;

    final LocationListRefreshCallback mCallback;

    final Context mContext;

    final Uri mUri;

    /**
     * Create a an initialized {@code LocationListSaveTask}.
     *
     * @param callback A reference to the {@link LocationListRefreshCallback} that initiated this
     *         task; it holds the cutoff used to delete older locations.
     * @param locations The successfully returned collection of {@link Location}s from the API
     *         request.
     * @param context A reference to the calling task's {@link Context}.
     * @param uri The {@code content://} URI the locations are saved to.
     */
    LocationListSaveTask(final LocationListRefreshCallback callback,
            final List locations,
            final Context context,
            final Uri uri) {
        mCallback = callback;
        mLocations = locations;
        mContext = context;
        mUri = uri;
    }

    @Override
    public final void run() {
        // Null entries in the list are skipped; the unchecked cast fails at iteration if an
        // element is not a {@link Location}.
        for (final Location location : (List<Location>) mLocations) {
            if (location != null) {
                // Each row is stamped with the callback's cutoff date, so rows from this save are
                // not removed by the delete below.
                final ContentValues values =
                        LocationsContract.toContentValuesWithDate(location, mCallback.updatedBefore);

                ContentValuesUtils.upsert(mContext, mUri, values, "id");
            }
        }
        // Rows stamped before the cutoff were not refreshed by this save and are removed; with a
        // null cutoff nothing is deleted.
        if (mCallback.updatedBefore != null) {
            LocationsContract.deleteUpdatedBefore(mContext, mUri, mCallback.updatedBefore);
        }
    }
}
