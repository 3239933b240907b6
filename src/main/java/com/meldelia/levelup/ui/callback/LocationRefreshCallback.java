package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

/**
 * Refreshes one {@link Location}: the response's location is saved in the locations table
 * ({@link LocationsContract}).
 */
public final class LocationRefreshCallback extends AbstractRetryingRefreshCallback<Location> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<LocationRefreshCallback> CREATOR =
            createCreator(LocationRefreshCallback.class);

    /**
     * @param request the request of the location.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public LocationRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public LocationRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected Location parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        final Location location = new LocationJsonFactory().from(response.body);

        // Keyed on the "id" column: a location already stored is updated in place, so refreshing
        // it twice leaves one row.
        ContentValuesUtils.upsert(context, LocationsContract.getLocationsUri(context),
                LocationsContract.toContentValues(location), "id");

        // Returned only after the row is written, so the table and the delivered location agree.
        return location;
    }
}
