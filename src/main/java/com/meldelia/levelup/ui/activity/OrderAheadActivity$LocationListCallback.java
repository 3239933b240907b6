package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback;

/**
 * Callback that picks the first location of the loaded location list.
 */
public class OrderAheadActivity$LocationListCallback
        extends AbstractLocationListRefreshCallback {

    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    public static final Parcelable.Creator<OrderAheadActivity$LocationListCallback> CREATOR =
            createCreator(OrderAheadActivity$LocationListCallback.class);

    /**
     * Instantiates us.
     *
     * @param request the request that generated this callback.
     */
    public OrderAheadActivity$LocationListCallback(final AbstractRequest request) {
        // The class name is passed along with the request.
        super(request, OrderAheadActivity$LocationListCallback.class.getName());
    }

    /**
     * Standard {@link Parcel} constructor.
     *
     * @param source parcel source.
     */
    public OrderAheadActivity$LocationListCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity activity,
            final Parcelable parcelable) {
        // An empty or null list passes a null location, which shows the no pickup locations error.
        Location location = null;
        final LocationList locationList = (LocationList) parcelable;
        if (locationList != null && !locationList.isEmpty()) {
            // We use the first item in the Location List if it exists.
            location = locationList.get(0);
        }

        OrderAheadActivity.onPickupLocationPicked((OrderAheadActivity) activity, location);
    }
}
