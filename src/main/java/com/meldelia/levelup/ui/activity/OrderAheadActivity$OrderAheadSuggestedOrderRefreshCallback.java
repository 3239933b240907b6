/*
 * Loads the suggested orders for a location. processResponse turns the response body into a list
 * with SuggestedOrderJsonFactory and wraps it in a SuggestedOrderList so it can be returned as a
 * Parcelable. onResult passes it to OrderAheadActivity.onSuggestedOrdersLoaded, which shows the
 * menu only once both these orders and the menu are loaded.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.factory.json.orderahead.SuggestedOrderJsonFactory;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderList;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * {@link AbstractRetryingRefreshCallback} that parses a {@link SuggestedOrderList} from the response when received.
 */
/*package*/ final class OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback
        extends AbstractRetryingRefreshCallback {
    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    public static final Parcelable.Creator<OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback> CREATOR =
            createCreator(OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback.class);

    /**
     * Instantiates us.
     *
     * @param request the request that generated this callback.
     */
    public OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback(final AbstractRequest request) {
        super(request, OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback.class.getName());
    }

    public OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final Parcelable processResponse(
            final Context context, final LevelUpResponse response)
            throws ResponseException {
        final Parcelable ret;
        final String responseJson = response.body;

        // No body means ResponseException. An empty list is still a valid result and lets the menu
        // show with no suggestions.
        if (responseJson != null) {
            final SuggestedOrderJsonFactory factory = new SuggestedOrderJsonFactory();
            ret = new SuggestedOrderList(factory.fromList(responseJson));
        } else {
            throw new ResponseException(response, null);
        }

        return ret;
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity activity,
            final Parcelable parcelable) {
        final SuggestedOrderList orders = (SuggestedOrderList) parcelable;
        // Stored as mSuggestedOrders. A non-null value here, even an empty list, is what
        // showMenuIfLoaded waits for.
        OrderAheadActivity.onSuggestedOrdersLoaded((OrderAheadActivity) activity, orders);
    }
}
