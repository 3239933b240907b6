package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An OAuth access token of the user, as issued by the API.
 */
@Value
@AllArgsConstructor
public class AccessToken implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<AccessToken> CREATOR =
            new Parcelable.Creator<AccessToken>() {
                @Override
                public AccessToken createFromParcel(final Parcel in) {
                    return new AccessToken(in);
                }

                @Override
                public AccessToken[] newArray(final int size) {
                    return new AccessToken[size];
                }
            };

    /**
     * The token sent with authenticated requests.
     */
    @NonNull
    private final String accessToken;

    /**
     * The web service ID of the merchant the token is limited to, or null.
     */
    @Nullable
    private final Long merchantId;

    /**
     * The web service ID of the user the token belongs to, or null.
     */
    @Nullable
    private final Long userId;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ AccessToken(final Parcel in) {
        // Parcel stores values without names, so this read order must match writeToParcel exactly.
        // A mismatch yields wrong fields rather than an error.
        accessToken = in.readString();
        // readValue pairs with writeValue, which tags each value with its type. A null ID
        // therefore comes back as null, which a plain readLong could not express.
        merchantId = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(accessToken);
        dest.writeValue(merchantId);
        dest.writeValue(userId);
    }
}
