/*
 * Refreshes one loyalty record and never asks to retry. The response body is parsed as JSON into a
 * Loyalty, the record is upserted into the loyalties content provider, and the Loyalty is returned
 * as the result. Instances can be parceled, and CREATOR rebuilds them through the Parcel
 * constructor.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loyalty refresh that never retries.
 */
final class NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback
extends AbstractRetryingRefreshCallback {

    /** Creator. */
    public static final Parcelable.Creator<NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback> CREATOR =
            createCreator(NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback.class);

    @Override
    protected Parcelable parseResponse(
            @NonNull final Context context,
            @NonNull final LevelUpResponse response) throws JSONException {
        // Invalid JSON throws JSONException out of this method before anything is stored.
        final Loyalty loyalty =
                new LoyaltyJsonFactory().from(
                        new JSONObject(response.body));
        // The row is matched on the merchant_id column, so refreshing the same merchant again
        // replaces its row instead of adding a second one.
        ContentValuesUtils.upsert(context,
                LoyaltiesContract.getLoyaltiesUri(context),
                LoyaltiesContract.toContentValues(loyalty),
                "merchant_id");
        return loyalty;
    }

    /**
     * Instantiate a new {@link NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback}.
     *
     * @param request the request.
     * @param tag the worker fragment tag used for clean up.
     */
    public NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback(final AbstractRequest request,
            final String tag) {
        // The tag names the worker fragment so it can be cleaned up once the request finishes.
        super(request, tag);
    }

    /**
     * Read from a {@link android.os.Parcel}.
     *
     * @param in The {@link android.os.Parcel} source.
     */
    public NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback(final Parcel in) {
        // This constructor is what CREATOR calls when the callback is restored from a Parcel.
        super(in);
    }

    @Override
    public boolean shouldRetry(@NonNull final FragmentActivity activity,
            @Nullable final LevelUpResponse response, final boolean isUnauthorized) {
        // Retry is refused in every case, including an unauthorized or null response.
        return false;
    }
}
