/*
 * Fetches a merchant's loyalty in the background for the rewards screen without ever showing an
 * error dialog. parseResponse turns the JSON body into a Loyalty, writes it to the loyalties
 * content URI keyed by merchant_id and returns it. shouldShowError returns false for every
 * response. Any retrying comes from AbstractRetryingRefreshCallback. CREATOR and the Parcel
 * constructor let the callback be rebuilt from a parcel.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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
 * Simple implementation to pull a {@link Loyalty} down from the server.
 */
final class RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback
        extends
        AbstractRetryingRefreshCallback {

    /** Creator. */
    public static final Parcelable.Creator<RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback> CREATOR =
            newCreator(RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback.class);

    /**
     * Creator.
     * 
     * @param request to make.
     * @param callbackTag a unique tag for this callback.
     */
    public RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback(
            @NonNull final AbstractRequest request,
            @NonNull final String callbackTag) {
        // The tag identifies this callback, so it should be unique to the request it serves.
        super(request, callbackTag);
    }

    /**
     * Creator.
     * 
     * @param in parcel.
     */
    public RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback(@NonNull final Parcel in) {
        // The superclass restores the request and tag from the parcel, because this class adds no
        // fields.
        super(in);
    }

    @Override
    protected final Parcelable parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse result) throws JSONException {

        // A malformed body throws JSONException before anything is written.
        final Loyalty loyalty =
                new LoyaltyJsonFactory().from(new JSONObject(result.body));
        // The loyalty is upserted with merchant_id as the key column, so it is matched to its
        // merchant's row.
        ContentValuesUtils.upsert(
                context, LoyaltiesContract.getLoyaltiesUri(context),
                LoyaltiesContract.toContentValues(loyalty),
                "merchant_id");
        return loyalty;
    }

    @Override
    public final boolean shouldShowError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean isAuthenticationError) {
        // false holds for every response, including authentication errors, so failures stay silent
        // to the user.
        return false;
    }
}
