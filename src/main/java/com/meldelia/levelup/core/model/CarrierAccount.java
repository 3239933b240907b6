package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * A mobile carrier account used to bill payments to the user's phone bill.
 */
@Value
@AllArgsConstructor
public class CarrierAccount implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CarrierAccount> CREATOR =
            new Parcelable.Creator<CarrierAccount>() {
                @Override
                public CarrierAccount createFromParcel(final Parcel in) {
                    return new CarrierAccount(in);
                }

                @Override
                public CarrierAccount[] newArray(final int size) {
                    return new CarrierAccount[size];
                }
            };

    /**
     * The URL at which the carrier verifies the account, or null while there is none.
     */
    @Nullable
    private final String evUrl;

    /**
     * The web service ID of the carrier account.
     */
    private final long id;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ CarrierAccount(final Parcel in) {
        // evUrl comes first, as in writeToParcel. A null URL, meaning there is none yet, reads
        // back as null.
        evUrl = in.readString();
        id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Changing this order needs the same change in the parcel constructor, or the long id
        // would be read from the string's bytes.
        dest.writeString(evUrl);
        dest.writeLong(id);
    }
}
