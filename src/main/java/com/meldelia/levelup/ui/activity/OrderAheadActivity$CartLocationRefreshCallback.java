/*
 * Turns a location response into a Location and hands it to
 * OrderAheadActivity.updateSelectedLocation, which either applies it or asks to clear the cart.
 * The base class calls processResponse with the response, then calls onResult with the parsed
 * value. CREATOR and the Parcel constructor let the callback be rebuilt from a parcel.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AbstractRetryingRefreshCallback} that parses a {@link com.meldelia.levelup
 * .core.model.Location} from the response when received.
 */
/* package */
final class OrderAheadActivity$CartLocationRefreshCallback
extends AbstractRetryingRefreshCallback {
    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<OrderAheadActivity$CartLocationRefreshCallback> CREATOR =
            createCreator(OrderAheadActivity$CartLocationRefreshCallback.class);

    /**
     * Instantiates us.
     *
     * @param request the request that generated this callback.
     */
    public OrderAheadActivity$CartLocationRefreshCallback(final AbstractRequest request) {
        super(request, OrderAheadActivity$CartLocationRefreshCallback.class.getName());
    }

    public OrderAheadActivity$CartLocationRefreshCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final Parcelable processResponse(final Context context,
            final LevelUpResponse response) throws ResponseException, JSONException {

        final Parcelable ret;

        final String responseJson = response.body;

        // A missing body is treated as an error and throws ResponseException rather than returning
        // null. A body that is not valid JSON makes the JSONObject constructor throw
        // JSONException, which this method declares.
        if (responseJson != null) {
            final LocationJsonFactory factory = new LocationJsonFactory();
            ret = factory.from(new JSONObject(responseJson));
        } else {
            throw new ResponseException(response, null);
        }

        return ret;
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity activity,
            final Parcelable parcelable) {
        final Location location = (Location) parcelable;
        // A null result is skipped so the current selection stays. Passing null to
        // updateSelectedLocation would instead clear the cart and drop the loaded menu.
        if (location != null) {
            OrderAheadActivity.updateSelectedLocation((OrderAheadActivity) activity, location);
        }
    }
}
