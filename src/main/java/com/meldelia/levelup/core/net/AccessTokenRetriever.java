package com.meldelia.levelup.core.net;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Gives the access token a request is sent with. It is {@link Parcelable} so that it travels with
 * the {@link AbstractRequest} that holds it (into a worker fragment's arguments, for instance).
 */
public interface AccessTokenRetriever extends Parcelable {

    /**
     * Called on a background thread, just before the request is sent.
     *
     * @param context the application context.
     * @return the access token, or {@code null} if the user is not logged in.
     * @throws AccessTokenException if the stored token cannot be read.
     */
    @Nullable
    String getAccessToken(@NonNull Context context);
}
