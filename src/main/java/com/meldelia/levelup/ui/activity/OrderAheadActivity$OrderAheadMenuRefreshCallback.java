/*
 * Loads an Order Ahead menu. processResponse parses the response body into a Menu with
 * MenuJsonFactory, and onResult hands it to OrderAheadActivity.onMenuLoaded. The activity stores
 * the menu but shows the menu screen only once suggested orders have also arrived, so the two
 * loads may finish in either order.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.factory.json.orderahead.MenuJsonFactory;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * {@link AbstractRetryingRefreshCallback} that parses a {@link Menu} from the response when received.
 */
/*package*/ final class OrderAheadActivity$OrderAheadMenuRefreshCallback extends AbstractRetryingRefreshCallback {
    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    public static final Parcelable.Creator<OrderAheadActivity$OrderAheadMenuRefreshCallback> CREATOR = createCreator(
            OrderAheadActivity$OrderAheadMenuRefreshCallback.class);

    /**
     * Instantiates us.
     *
     * @param request the request that generated this callback.
     */
    public OrderAheadActivity$OrderAheadMenuRefreshCallback(final AbstractRequest request) {
        super(request, OrderAheadActivity$OrderAheadMenuRefreshCallback.class.getName());
    }

    public OrderAheadActivity$OrderAheadMenuRefreshCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final Parcelable processResponse(final Context context,
            final LevelUpResponse response) throws ResponseException {
        final Parcelable ret;

        final String responseJson = response.body;

        // A null body throws ResponseException instead of yielding a null menu. Parsing takes the
        // raw string, so no JSONException is declared here.
        if (responseJson != null) {
            final MenuJsonFactory factory = new MenuJsonFactory();
            ret = factory.from(responseJson);
        } else {
            throw new ResponseException(response, null);
        }

        return ret;
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity activity,
            final Parcelable parcelable) {
        // The value is passed on even if null. A null leaves mMenu null, which keeps
        // showMenuIfLoaded from showing the menu screen.
        final Menu menu = (Menu) parcelable;
        OrderAheadActivity.onMenuLoaded((OrderAheadActivity) activity, menu);
    }
}
