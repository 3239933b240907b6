package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;

/**
 * Refreshes the user's {@link PaymentToken} ({@code {"payment_token": {...}}}), which the payment
 * code is made of: it replaces the row of the payment tokens table ({@link PaymentTokenTable}).
 * Subclasses decide whether a failure is retried ({@link #shouldRetryOnFailure}) and may handle
 * failures themselves ({@link #onResponseError}, {@link #onRequestError}).
 */
public abstract class AbstractPaymentTokenRefreshCallback
        extends AbstractRetryingRefreshCallback<PaymentToken> {

    /**
     * @param request the request of the payment token.
     * @param tag the tag of the worker fragment that runs the request.
     */
    protected AbstractPaymentTokenRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractPaymentTokenRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected final PaymentToken parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // Parsing happens before the delete, so a body that cannot be parsed throws here and the
        // saved token stays in place.
        final PaymentToken token =
                new GsonModelFactory<PaymentToken>("payment_token", PaymentToken.class, true)
                        .from(response.body);
        final Uri uri = PaymentTokenTable.getContentUri(context);

        // The user has one payment token: the row is replaced.
        context.getContentResolver().delete(uri, null, null);
        // The delete has no selection, so it removes every row; the table then holds only this
        // token.
        context.getContentResolver().insert(uri, PaymentTokenTable.toContentValues(token));

        return token;
    }

    /**
     * Tells {@link #onRefreshStarted(FragmentActivity)}.
     */
    @Override
    public void onRequestStarted(@NonNull final FragmentActivity activity) {
        // Refresh screens override onRefreshStarted rather than onRequestStarted.
        onRefreshStarted(activity);
    }

    /**
     * Called on the main thread when the refresh starts. Does nothing unless overridden.
     *
     * @param activity the activity.
     */
    public void onRefreshStarted(@NonNull final FragmentActivity activity) {
        // Nothing to show by default.
    }

    /**
     * Asks {@link #shouldRetryOnFailure(FragmentActivity, LevelUpResponse, boolean)}.
     */
    @Override
    public boolean shouldRetry(@NonNull final FragmentActivity activity,
            @Nullable final LevelUpResponse response, final boolean isUnauthorized) {
        // A null response is never retried, so shouldRetryOnFailure always gets a response.
        return null != response && shouldRetryOnFailure(activity, response, isUnauthorized);
    }

    /**
     * Whether a failed refresh is offered again to the user: by default, when it failed for a
     * reason that may pass (see {@link AbstractRetryingRefreshCallback#shouldRetry}).
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param isLoggedInRetry whether the API refused the access token.
     * @return whether the refresh can be retried.
     */
    public boolean shouldRetryOnFailure(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean isLoggedInRetry) {
        // This calls AbstractRetryingRefreshCallback's shouldRetry, not this class's override, so
        // it does not loop back here. For example, ERROR_NETWORK gives true, and any status when
        // isLoggedInRetry is true gives false.
        return super.shouldRetry(activity, response, isLoggedInRetry);
    }

    /**
     * Hands the failure to {@link #onResponseError(FragmentActivity, LevelUpResponse, boolean)}.
     */
    @Override
    protected void onRequestError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        // An override of onResponseError that does not call super skips both the error dialog and
        // onErrorResponse.
        onResponseError(activity, response, willRetry);
    }

    /**
     * Called on the main thread when the refresh failed for any reason but the access token. By
     * default shows the error dialog (with a retry button if the refresh can be retried).
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param willRetry whether the refresh can be retried.
     */
    protected void onResponseError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        // Goes to AbstractRetryingRefreshCallback's onRequestError: the retry dialog or the plain
        // dialog, then onErrorResponse.
        super.onRequestError(activity, response, willRetry);
    }
}
