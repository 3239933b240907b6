package com.meldelia.levelup.core.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An {@link AccessTokenRetriever} that gives a token it was handed (one just received from the
 * server, before it is stored, for instance).
 */
public final class FixedAccessTokenRetriever implements AccessTokenRetriever {

    /**
     * Rebuilds the retriever from a parcel.
     */
    public static final Parcelable.Creator<FixedAccessTokenRetriever> CREATOR =
            new Parcelable.Creator<FixedAccessTokenRetriever>() {
                @Override
                public FixedAccessTokenRetriever createFromParcel(final Parcel in) {
                    // Reads back the one string writeToParcel writes; a null token comes back as
                    // null.
                    return new FixedAccessTokenRetriever(in.readString());
                }

                @Override
                public FixedAccessTokenRetriever[] newArray(final int size) {
                    return new FixedAccessTokenRetriever[size];
                }
            };

    /**
     * The token to give.
     */
    @Nullable
    private final String accessToken;

    /**
     * @param accessToken the token to give; {@code null} gives none.
     */
    public FixedAccessTokenRetriever(@Nullable final String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    @Nullable
    public String getAccessToken(@NonNull final Context context) {
        // The same token is given on every call, whatever the context.
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The parcel holds only the token, which CREATOR reads back.
        dest.writeString(accessToken);
    }
}
