package com.meldelia.levelup.core.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An {@link AccessTokenCacheRetriever} for requests started while the login is still being
 * stored: when no token is stored yet it waits for one, checking again every
 * {@link #POLL_INTERVAL_MILLIS} for up to {@link #TIMEOUT_MILLIS}, and then gives whatever is
 * stored.
 */
public final class AwaitingAccessTokenCacheRetriever extends AccessTokenCacheRetriever {

    /**
     * Rebuilds the retriever from a parcel.
     */
    public static final Parcelable.Creator<AwaitingAccessTokenCacheRetriever> CREATOR =
            new Parcelable.Creator<AwaitingAccessTokenCacheRetriever>() {
                @Override
                public AwaitingAccessTokenCacheRetriever createFromParcel(final Parcel in) {
                    return new AwaitingAccessTokenCacheRetriever();
                }

                @Override
                public AwaitingAccessTokenCacheRetriever[] newArray(final int size) {
                    return new AwaitingAccessTokenCacheRetriever[size];
                }
            };

    /**
     * How long to wait for a token at most, in milliseconds.
     */
    public static final long TIMEOUT_MILLIS = 10000;

    /**
     * How often to look for the token, in milliseconds.
     */
    public static final long POLL_INTERVAL_MILLIS = 200;

    /**
     * Creates a retriever.
     */
    public AwaitingAccessTokenCacheRetriever() {
        super();
    }

    @Override
    @Nullable
    public String getAccessToken(@NonNull final Context context) {
        // Counted in polls rather than clock time, as the clock may be paused in tests.
        int pollsLeft = (int) (TIMEOUT_MILLIS / POLL_INTERVAL_MILLIS);
        // That is 50 polls (10000 / 200). This first read does not wait, so a stored token returns
        // at once; at most 51 reads and about 10 seconds of sleep.
        String token = readStoredToken(context);
        while (null == token && pollsLeft-- > 0) {
            try {
                Thread.sleep(POLL_INTERVAL_MILLIS);
            } catch (final InterruptedException e) {
                // Restore the interrupt flag and stop waiting; the result is whatever the last
                // read gave, possibly null.
                Thread.currentThread().interrupt();
                break;
            }
            token = readStoredToken(context);
        }
        return token;
    }
}
