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
import com.meldelia.levelup.ui.fragment.CafeteriaModeRewardsProgressFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Transaction history refresh callback that requests the loyalty at the merchant of the most
 * recent order.
 */
@SuppressWarnings("serial")
final class CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback
        extends AbstractRetryingRefreshCallback {

    /**
     * {@link Parcelable.Creator} for {@link CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback}.
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback> CREATOR =
            newCreator(CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback.class);

    /**
     * Constructor.
     *
     * @param request a cache retrieval request for an {@link OrdersList}.
     */
    public CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback(
            @NonNull final AbstractRequest request) {
        // The class name is used as the callback's tag.
        super(request,
                CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback.class.getName());
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel in
     */
    public CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback(@NonNull final Parcel in) {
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

        // An empty or null body gives an empty list, so onSuccess clears the merchant instead of
        // failing.
        if (!TextUtils.isEmpty(responseBody)) {
            final JSONArray jsonArray = new JSONArray(responseBody);
            result = new OrdersList(new OrderJsonFactory().fromList(jsonArray));
        } else {
            // on an empty response body just create an empty list
            result = new OrdersList();
        }

        // The list order matches the response; index 0 is taken as the newest order.
        return result;
    }

    @Override
    protected final void onSuccess(@NonNull final FragmentActivity activity, @Nullable final Parcelable result) {
        // Without the progress fragment nothing happens, and no loyalty request is sent.
        final OrdersList results = (OrdersList) result;
        final CafeteriaModeRewardsProgressFragment fragment =
                (CafeteriaModeRewardsProgressFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        CafeteriaModeRewardsProgressFragment.class.getName());

        if ((null != fragment)) {

            // Reset selection.
            if ((null == results) || results.isEmpty()) {
                // The null cast picks the Long overload and clears the merchant.
                fragment.setMerchantId((Long) null);
            } else {

                // Select the most recent item.
                final Order order = results.get(0);

                // Both the order and its merchant ID must be non-null; otherwise no loyalty
                // request is sent and the fragment is left unchanged.
                if ((null != order) && (null != order.getMerchantWebServiceId())) {
                    // Request the loyalty status.
                    CafeteriaModeRewardsActivity.requestLoyalty((CafeteriaModeRewardsActivity) activity,
                            order.getMerchantWebServiceId());

                    // Update fragment.
                    fragment.setMerchantId(order.getMerchantWebServiceId());
                }
            }
        }
    }
}
