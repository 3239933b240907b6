/*
 * Fetches one user address and feeds the outcome to OrderAheadActivity.onDeliveryAddressPicked:
 * the parsed address on success, null on a request error. Null makes the activity clear the saved
 * delivery address id, show an address-required error and open the add-address screen. A real
 * address is selected at once or, with items in the cart, held behind the clear-cart dialog.
 * Unlike the other callbacks, it takes no request in its constructor and does nothing when the
 * request starts or finishes.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * {@link AbstractErrorHandlingCallback} implementation that selects the loaded delivery address,
 * or asks the user to add an address when the request fails.
 */
/* package */ final class OrderAheadActivity$UserAddressRefreshCallback extends AbstractErrorHandlingCallback {
    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    public static final Parcelable.Creator<OrderAheadActivity$UserAddressRefreshCallback> CREATOR =
            createCreator(OrderAheadActivity$UserAddressRefreshCallback.class);

    /**
     * Instantiates us.
     */
    public OrderAheadActivity$UserAddressRefreshCallback() {
    }

    /**
     * Standard {@link Parcel} constructor.
     *
     * @param source parcel source.
     */
    public OrderAheadActivity$UserAddressRefreshCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final void onRequestError(final android.support.v4.app.FragmentActivity activity,
            final LevelUpResponse response,
            final boolean willRetry) {
        // willRetry is not consulted; an error always routes to the add-address flow.
        OrderAheadActivity.onDeliveryAddressPicked((OrderAheadActivity) activity, null);
    }

    @Override
    public final void onRequestStarted(final android.support.v4.app.FragmentActivity activity) {
        // Nothing to do here.
    }

    @Override
    public final void onRequestFinished(final android.support.v4.app.FragmentActivity activity) {
        // Nothing to do here.
    }

    @Override
    protected final Parcelable processResponse(final Context context,
            final LevelUpResponse response) throws ResponseException {

        final UserAddressJsonFactory factory = new UserAddressJsonFactory();

        final Parcelable ret;
        final String responseJson = response.body;

        // A null body throws ResponseException. Otherwise the factory parses the string directly.
        if (responseJson != null) {
            ret = factory.from(responseJson);
        } else {
            throw new ResponseException(response, null);
        }

        return ret;
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity activity,
            final Parcelable parcelable) {
        // The cast relies on processResponse having produced a UserAddress.
        final UserAddress address = (UserAddress) parcelable;

        OrderAheadActivity.onDeliveryAddressPicked((OrderAheadActivity) activity, address);
    }
}
