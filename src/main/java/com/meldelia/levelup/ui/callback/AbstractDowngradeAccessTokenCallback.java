package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;

/**
 * Gets a downgraded access token ({@code POST v15/access_tokens/downgrades}): one with fewer
 * permissions, which a web page may be given. The token is handed to
 * {@link #onAccessTokenReceived}; it is not saved, as it must not replace the user's own.
 */
public abstract class AbstractDowngradeAccessTokenCallback
        extends AbstractRetryingRefreshCallback<AccessToken> {

    /**
     * @param request the downgrade request.
     * @param tag the tag of the worker fragment that runs the request.
     */
    protected AbstractDowngradeAccessTokenCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractDowngradeAccessTokenCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected final AccessToken parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The token is only parsed, never written to storage, so the user's saved token stays as
        // it is.
        return new AccessTokenJsonFactory().from(response.body);
    }

    /**
     * Calls {@link #onAccessTokenReceived(FragmentActivity, AccessToken)}.
     */
    @Override
    protected final void onResult(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // A null result is dropped here, so onAccessTokenReceived is never called with null.
        if (null != result) {
            onAccessTokenReceived(activity, (AccessToken) result);
        }
    }

    /**
     * Called on the main thread with the downgraded token.
     *
     * @param host the activity.
     * @param result the downgraded token.
     */
    protected abstract void onAccessTokenReceived(@NonNull FragmentActivity host,
            @NonNull AccessToken result);
}
