package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.CafeteriaModeLocationsListFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Transaction history refresh callback that selects the merchant of the most recent order.
 */
@SuppressWarnings("serial")
final class CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback
        extends AbstractRetryingRefreshCallback {

    /**
     * {@link Parcelable.Creator} for {@link CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback}.
     */
    public static final Parcelable.Creator<CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback> CREATOR =
            newCreator(CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback.class);

    /**
     * Constructor.
     *
     * @param request a cache retrieval request for an {@link OrdersList}.
     */
    public CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback(
            @NonNull final AbstractRequest request) {
        // The class name is used as the callback's tag.
        super(request,
                CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback.class.getName());
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel in
     */
    public CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * Parse the orders list into {@link Parcelable}.
     *
     * @param context the context.
     * @param response the response.
     * @return the orders list.
     * @throws JSONException if there's an error parsing the response.
     */
    @NonNull
    @Override
    protected final Parcelable parseResponse(@NonNull final Context context, @NonNull final LevelUpResponse response)
            throws JSONException {
        final String responseBody = response.body;
        final OrdersList result;

        // An empty or null body gives an empty list rather than a JSONException, which clears the
        // selection in onSuccess.
        if (!TextUtils.isEmpty(responseBody)) {
            final JSONArray jsonArray = new JSONArray(responseBody);
            // Orders keep the order of the response array; onSuccess treats index 0 as the most
            // recent.
            result = new OrdersList(new OrderJsonFactory().fromList(jsonArray));
        } else {
            // on an empty response body just create an empty list
            result = new OrdersList();
        }

        return result;
    }

    @Override
    protected final void onSuccess(@NonNull final FragmentActivity activity, @Nullable final Parcelable result) {
        // The list fragment is looked up under the AbstractNearbyLocationsListFragment tag; if it
        // is missing, the result is dropped.
        final OrdersList results = (OrdersList) result;
        final CafeteriaModeLocationsListFragment fragment =
                (CafeteriaModeLocationsListFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        AbstractNearbyLocationsListFragment.class.getName());

        // When the list fragment is absent, for example not yet added, nothing is selected.
        if ((null != fragment)) {

            // Reset selection.
            if ((null == results) || results.isEmpty()) {
                // The null cast picks the Long overload, so the selection is cleared.
                fragment.setSelectedMerchantId((Long) null);
            } else {

                // Select the most recent item.
                final Order order = results.get(0);

                // A null first order leaves the current selection as it is instead of clearing it.
                if (null != order) {
                    // The merchant ID may itself be null, and it is passed on as it is.
                    fragment.setSelectedMerchantId(order.getMerchantWebServiceId());
                }
            }
        }
    }
}
