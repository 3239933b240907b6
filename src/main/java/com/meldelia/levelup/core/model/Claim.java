package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * The result of claiming a campaign code: the value it added to the user's account.
 */
@Value
@AllArgsConstructor
public class Claim implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Claim> CREATOR =
            new Parcelable.Creator<Claim>() {
                @Override
                public Claim createFromParcel(final Parcel in) {
                    return new Claim(in);
                }

                @Override
                public Claim[] newArray(final int size) {
                    return new Claim[size];
                }
            };

    /**
     * The web service ID of the claimed campaign.
     */
    private final long campaignId;

    /**
     * The claimed code, or null.
     */
    @Nullable
    private final String code;

    /**
     * The web service ID of the claim.
     */
    private final long id;

    /**
     * The value the claim added.
     */
    @NonNull
    private final MonetaryValue value;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Claim(final Parcel in) {
        // campaignId and id are both longs, so if this order drifted from writeToParcel the two
        // IDs would swap without any error.
        campaignId = in.readLong();
        code = in.readString();
        id = in.readLong();
        // value is read last, by the class name writeParcelable recorded, resolved with the
        // MonetaryValue class loader.
        value = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(campaignId);
        dest.writeString(code);
        dest.writeLong(id);
        // flags are passed on so value is written under the same flags as the claim.
        dest.writeParcelable(value, flags);
    }
}
