package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * A merchant location.
 */
@Value
@AllArgsConstructor
public class Location implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Location> CREATOR =
            new Parcelable.Creator<Location>() {
                @Override
                public Location createFromParcel(final Parcel in) {
                    // Reads back what writeToParcel wrote, in the same field order.
                    return new Location(in);
                }

                @Override
                public Location[] newArray(final int size) {
                    return new Location[size];
                }
            };

    /**
     * The web service IDs of the location's categories, or null.
     */
    @Nullable
    private final List<Long> categories;

    /**
     * The URL of the delivery menu, or null if the location does not deliver.
     */
    @Nullable
    private final String deliveryMenuUrl;

    /**
     * The extended address, or null.
     */
    @Nullable
    private final String extendedAddress;

    /**
     * The opening hours, or null.
     */
    @Nullable
    private final String hours;

    /**
     * The web service ID of the location.
     */
    private final long id;

    /**
     * The latitude, or {@link Double#NaN} if unknown.
     */
    private final double latitude;

    /**
     * The city, or null.
     */
    @Nullable
    private final String locality;

    /**
     * The longitude, or {@link Double#NaN} if unknown.
     */
    private final double longitude;

    /**
     * The web service ID of the merchant.
     */
    private final long merchantId;

    /**
     * The merchant name, or null.
     */
    @Nullable
    private final String merchantName;

    /**
     * The location name, or null.
     */
    @Nullable
    private final String name;

    /**
     * The phone number, or null.
     */
    @Nullable
    private final String phone;

    /**
     * The URL of the pickup menu, or null if the location takes no orders ahead.
     */
    @Nullable
    private final String pickupMenuUrl;

    /**
     * The postal code, or null.
     */
    @Nullable
    private final String postalCode;

    /**
     * The region (state), or null.
     */
    @Nullable
    private final String region;

    /**
     * Whether the location is shown in location lists.
     */
    private final boolean shown;

    /**
     * The street address, or null.
     */
    @Nullable
    private final String streetAddress;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    @SuppressWarnings("unchecked")
    /* package */ Location(final Parcel in) {
        // A null list round-trips as null. Each element is read back by the type tag writeList
        // stored, so the elements are Longs only because only Longs are written; the unchecked
        // warning is suppressed for that reason.
        categories = in.readArrayList(Long.class.getClassLoader());
        deliveryMenuUrl = in.readString();
        extendedAddress = in.readString();
        hours = in.readString();
        id = in.readLong();
        // NaN, which marks an unknown coordinate, survives the round trip unchanged.
        latitude = in.readDouble();
        locality = in.readString();
        longitude = in.readDouble();
        merchantId = in.readLong();
        merchantName = in.readString();
        name = in.readString();
        phone = in.readString();
        pickupMenuUrl = in.readString();
        postalCode = in.readString();
        region = in.readString();
        // Booleans travel as an int, and any nonzero value reads as true.
        shown = 0 != in.readInt();
        streetAddress = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each field is written at the same position the parcel constructor reads it. Adding,
        // removing or reordering a field on only one side shifts every later read.
        dest.writeList(categories);
        dest.writeString(deliveryMenuUrl);
        dest.writeString(extendedAddress);
        dest.writeString(hours);
        dest.writeLong(id);
        dest.writeDouble(latitude);
        dest.writeString(locality);
        dest.writeDouble(longitude);
        dest.writeLong(merchantId);
        dest.writeString(merchantName);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(pickupMenuUrl);
        dest.writeString(postalCode);
        dest.writeString(region);
        // 1 for true and 0 for false, to match the nonzero test on read.
        dest.writeInt(shown ? 1 : 0);
        dest.writeString(streetAddress);
    }
}
