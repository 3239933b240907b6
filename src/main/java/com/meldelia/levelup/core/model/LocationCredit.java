package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * The credit a user has at one location.
 */
@Value
@AllArgsConstructor
public class LocationCredit implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<LocationCredit> CREATOR =
            new Parcelable.Creator<LocationCredit>() {
                @Override
                public LocationCredit createFromParcel(final Parcel in) {
                    return new LocationCredit(in);
                }

                @Override
                public LocationCredit[] newArray(final int size) {
                    return new LocationCredit[size];
                }
            };

    /**
     * The total credit available at the location.
     */
    @NonNull
    private final MonetaryValue totalAmountValue;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ LocationCredit(final Parcel in) {
        // The class loader finds MonetaryValue's creator from the class name that writeParcelable
        // stored. A written null reads back as null.
        totalAmountValue = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Stores the class name ahead of the value's fields and passes flags on unchanged.
        dest.writeParcelable(totalAmountValue, flags);
    }
}
