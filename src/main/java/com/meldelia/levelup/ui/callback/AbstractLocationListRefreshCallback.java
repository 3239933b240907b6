package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

/**
 * Refreshes a list of locations for a screen that handles the {@link LocationList} itself
 * ({@link #onResult}): the locations are also saved in the locations table
 * ({@link LocationsContract}). An empty body gives an empty list.
 */
public abstract class AbstractLocationListRefreshCallback
        extends AbstractRetryingRefreshCallback<LocationList> {

    /**
     * @param request the request of the locations.
     * @param tag the tag of the worker fragment that runs the request.
     */
    protected AbstractLocationListRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractLocationListRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected final LocationList parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // TextUtils.isEmpty is true for a null body too. Either way the list is empty and nothing
        // is saved.
        final LocationList locations = TextUtils.isEmpty(response.body) ? new LocationList()
                : new LocationList(new LocationJsonFactory().fromList(response.body));
        final Uri uri = LocationsContract.getLocationsUri(context);

        // Each location is upserted on "id". Saved locations that are not in this response are
        // left in the table.
        for (final Location location : locations) {
            ContentValuesUtils.upsert(context, uri, LocationsContract.toContentValues(location),
                    "id");
        }

        return locations;
    }
}
