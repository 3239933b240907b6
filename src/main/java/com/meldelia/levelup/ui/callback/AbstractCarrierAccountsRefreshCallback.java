package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.CarrierAccount;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;

/**
 * Follows the registration of the user's carrier billing account
 * ({@code {"carrier_account": {"id": ..., "ev_url": ...}}}): each response of the carrier account
 * requests goes to {@link #onResponse}, which hands the account (or {@code null} for a failure)
 * to {@link #onResult(FragmentActivity, CarrierAccount)}. While the server is still working on
 * the account it answers 202, {@link CarrierAccountStatus#PROCESSING}, which is not finished.
 */
public abstract class AbstractCarrierAccountsRefreshCallback
        extends AbstractRetryingRefreshCallback<CarrierAccount> {

    /**
     * The name the account sits under in the JSON.
     */
    private static final String TYPE_KEY = "carrier_account";

    /**
     * @param request the carrier account request.
     * @param tag the tag of the worker fragment that runs the request.
     */
    protected AbstractCarrierAccountsRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractCarrierAccountsRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * Creates the request that starts the registration: a new carrier account for the user
     * ({@code POST v15/carrier_accounts}).
     *
     * @param context any context.
     * @return the request.
     */
    @NonNull
    public static AbstractRequest createRefreshRequest(@NonNull final Context context) {
        final JsonObject body = new JsonObject();
        // The body is {"carrier_account": {}}, an empty account under TYPE_KEY. The id and EV URL
        // come back in the response.
        body.add(TYPE_KEY, new JsonObject());

        // The request is authorized with the cached access token. A refused token comes back as
        // LOGIN_REQUIRED and is handled in onResponse.
        return new LevelUpRequest(context, HttpMethod.POST, "v15", "carrier_accounts", null,
                new JsonElementRequestBody(body), new AccessTokenCacheRetriever());
    }

    /**
     * A response without a body (one still processing) gives no account.
     */
    @Nullable
    @Override
    protected final CarrierAccount parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // A body can be empty, for example while the account is processing, and then the result is
        // null without parsing. The account is read from under the same key it was sent with.
        return TextUtils.isEmpty(response.body) ? null
                : new GsonModelFactory<CarrierAccount>(TYPE_KEY, CarrierAccount.class, true)
                        .from(response.body);
    }

    /**
     * Hands the response to {@link #onResponse}.
     */
    @Override
    public final void onDeliver(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, @Nullable final CarrierAccount result,
            final boolean cached) {
        // finished is false only for PROCESSING (202). Every other status, errors included, counts
        // as finished.
        onResponse(activity, response, result,
                CarrierAccountStatus.PROCESSING != response.status);
    }

    /**
     * Called on the main thread with each response. By default a refused access token logs the
     * user out; otherwise the account of a successful response, or {@code null} for a failure, is
     * handed to {@link #onResult(FragmentActivity, CarrierAccount)}.
     *
     * @param activity the activity.
     * @param response the response.
     * @param result the account, or {@code null}.
     * @param finished whether the server has finished with the account (it is not still
     * processing it).
     */
    public void onResponse(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, @Nullable final Parcelable result,
            final boolean finished) {
        // This is checked before success, so a refused token logs the user out instead of reaching
        // onResult as a null account.
        if (CarrierAccountStatus.LOGIN_REQUIRED == response.status) {
            onLoginRequired(activity, response);
        } else {
            // An unsuccessful response always gives null, whatever was parsed. A successful one
            // gives null when its body was empty. The casts assume result came from parseResponse;
            // any other Parcelable throws ClassCastException.
            onResult(activity, response.isSuccessful() ? (CarrierAccount) result
                    : (CarrierAccount) null);
        }
    }

    /**
     * Called on the main thread with the account of a response.
     *
     * @param activity the activity.
     * @param result the account, or {@code null} if the request failed or gave none.
     */
    protected abstract void onResult(@NonNull FragmentActivity activity,
            @Nullable CarrierAccount result);
}
