/*
 * Fetches the location that serves a delivery address, parses it from the response body and
 * applies it to OrderAheadActivity. A parsed location goes straight to applyLocation, which saves
 * it and loads its suggested orders without the clear-cart prompt that updateSelectedLocation can
 * show. The not-found status is handled here: onErrorResponse clears the selection and shows a
 * menu error. shouldHandleErrorByDefault returns false for that status only, so the base class
 * keeps its usual handling for every other error.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;
import com.meldelia.levelup.ui.util.DialogMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AbstractRetryingRefreshCallback} that parses the delivery {@link com.meldelia.levelup
 * .core.model.Location} from the response when received.
 */
/* package */
final class OrderAheadActivity$DeliveryLocationRefreshCallback
extends AbstractRetryingRefreshCallback {
    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<OrderAheadActivity$DeliveryLocationRefreshCallback> CREATOR =
            createCreator(OrderAheadActivity$DeliveryLocationRefreshCallback.class);

    /**
     * Instantiates us.
     *
     * @param request the request that generated this callback.
     */
    public OrderAheadActivity$DeliveryLocationRefreshCallback(final AbstractRequest request) {
        super(request, OrderAheadActivity$DeliveryLocationRefreshCallback.class.getName());
    }

    public OrderAheadActivity$DeliveryLocationRefreshCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final Parcelable processResponse(final Context context,
            final LevelUpResponse response) throws ResponseException, JSONException {

        final Parcelable ret;

        final String responseJson = response.body;

        // Without a body this throws ResponseException. A malformed body surfaces as JSONException
        // from the JSONObject constructor.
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
        // Null is skipped because applyLocation reads the location's id.
        if (location != null) {
            ((OrderAheadActivity) activity).applyLocation(location);
        }
    }

    @Override
    protected final void onErrorResponse(final android.support.v4.app.FragmentActivity activity,
            final LevelUpResponse response, final boolean willRetry) {
        // Acts only on ERROR_NOT_FOUND, whatever willRetry is. Passing null to
        // updateSelectedLocation deletes the cart rows and drops the menu, the selected location
        // and the suggested orders; the error-only menu then replaces the content.
        if (response.status == CarrierAccountStatus.ERROR_NOT_FOUND) {
            OrderAheadActivity.updateSelectedLocation((OrderAheadActivity) activity, null);

            OrderAheadActivity.showMenuError((OrderAheadActivity) activity,
                    DialogMessages.getErrorMessage(activity.getApplicationContext(), response));
        }
    }

    /**
     * Returning false only for ERROR_NOT_FOUND keeps the base class's default handling out of the
     * one case onErrorResponse already covers.
     */
    @Override
    public final boolean shouldHandleErrorByDefault(
            final android.support.v4.app.FragmentActivity activity,
            final LevelUpResponse response, final boolean willRetry) {
        // A 404 is handled in onErrorResponse.
        return response.status != CarrierAccountStatus.ERROR_NOT_FOUND;
    }

}
