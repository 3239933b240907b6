package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An address of the user, for example one that orders are delivered to.
 */
@Value
@AllArgsConstructor
public class UserAddress implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<UserAddress> CREATOR =
            new Parcelable.Creator<UserAddress>() {
                @Override
                public UserAddress createFromParcel(final Parcel in) {
                    return new UserAddress(in);
                }

                @Override
                public UserAddress[] newArray(final int size) {
                    return new UserAddress[size];
                }
            };

    /**
     * The kind of a user address.
     */
    public enum AddressType {
        /**
         * An address orders are delivered to.
         */
        @SerializedName("delivery")
        DELIVERY
    }

    /**
     * The kind of address.
     */
    @NonNull
    private final AddressType addressType;

    /**
     * The extended address (apartment, suite), or null.
     */
    @Nullable
    private final String extendedAddress;

    /**
     * The web service ID of the address.
     */
    private final long id;

    /**
     * The latitude.
     */
    private final double latitude;

    /**
     * The city.
     */
    @NonNull
    private final String locality;

    /**
     * The longitude.
     */
    private final double longitude;

    /**
     * The postal code.
     */
    @NonNull
    private final String postalCode;

    /**
     * The region (state).
     */
    @NonNull
    private final String region;

    /**
     * The street address.
     */
    @NonNull
    private final String streetAddress;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ UserAddress(final Parcel in) {
        final String addressTypeName = in.readString();
        // The type travels as its constant name such as DELIVERY, not its Gson name; a null type
        // reads back as null, and a name missing from AddressType makes valueOf throw
        // IllegalArgumentException.
        addressType = null == addressTypeName ? null : AddressType.valueOf(addressTypeName);
        extendedAddress = in.readString();
        // id is a primitive long, so it is always present in the parcel and never null.
        id = in.readLong();
        // latitude and longitude are doubles separated by the locality string; moving either one
        // breaks the read of every field after it.
        latitude = in.readDouble();
        locality = in.readString();
        longitude = in.readDouble();
        postalCode = in.readString();
        region = in.readString();
        streetAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written first, so it must stay the first read in the parcel constructor.
        dest.writeString(null == addressType ? null : addressType.name());
        dest.writeString(extendedAddress);
        dest.writeLong(id);
        dest.writeDouble(latitude);
        dest.writeString(locality);
        dest.writeDouble(longitude);
        dest.writeString(postalCode);
        dest.writeString(region);
        dest.writeString(streetAddress);
    }
}
