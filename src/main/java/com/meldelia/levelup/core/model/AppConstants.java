package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * Constants of the app configured on the server: its name, links and custom attributes.
 */
@Value
@AllArgsConstructor
public class AppConstants implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<AppConstants> CREATOR =
            new Parcelable.Creator<AppConstants>() {
                @Override
                public AppConstants createFromParcel(final Parcel in) {
                    return new AppConstants(in);
                }

                @Override
                public AppConstants[] newArray(final int size) {
                    return new AppConstants[size];
                }
            };

    /**
     * The prefix of the app's Android deep links, or null.
     */
    @Nullable
    private final String androidDeeplinkPrefix;

    /**
     * Custom attributes set for the app, or null.
     */
    @Nullable
    private final Map<String, String> customAttributes;

    /**
     * The app description, or null.
     */
    @Nullable
    private final String description;

    /**
     * The web service IDs of the merchants the app displays, or null.
     */
    @Nullable
    private final int[] displayMerchantIds;

    /**
     * The web service ID of the app.
     */
    private final long id;

    /**
     * The URL of the app image, or null.
     */
    @Nullable
    private final String imageUrl;

    /**
     * The prefix of the app's iOS deep links, or null.
     */
    @Nullable
    private final String iosDeeplinkPrefix;

    /**
     * The URL of the merchant's menu, or null.
     */
    @Nullable
    private final String menuUrl;

    /**
     * The app name, or null.
     */
    @Nullable
    private final String name;

    /**
     * The URL of the merchant's online ordering site, or null.
     */
    @Nullable
    private final String onlineOrderUrl;

    /**
     * The prefix of the app's Windows deep links, or null.
     */
    @Nullable
    private final String windowsDeeplinkPrefix;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    @SuppressWarnings("unchecked")
    /* package */ AppConstants(final Parcel in) {
        // All eleven fields are read in the same alphabetical order as they are written. Eight of
        // them are strings, so a misordered read goes unnoticed.
        androidDeeplinkPrefix = in.readString();
        // readHashMap returns a raw HashMap whatever Map type was written, hence the unchecked
        // suppression. A null map written by writeMap reads back as null.
        customAttributes = in.readHashMap(String.class.getClassLoader());
        description = in.readString();
        // createIntArray allocates a new array of the written length, and returns null when
        // writeIntArray was given null.
        displayMerchantIds = in.createIntArray();
        id = in.readLong();
        imageUrl = in.readString();
        iosDeeplinkPrefix = in.readString();
        menuUrl = in.readString();
        name = in.readString();
        onlineOrderUrl = in.readString();
        windowsDeeplinkPrefix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(androidDeeplinkPrefix);
        // writeMap writes each key and value through writeValue, so both must be types Parcel can
        // write, which Strings are.
        dest.writeMap(customAttributes);
        dest.writeString(description);
        dest.writeIntArray(displayMerchantIds);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeString(iosDeeplinkPrefix);
        dest.writeString(menuUrl);
        dest.writeString(name);
        dest.writeString(onlineOrderUrl);
        dest.writeString(windowsDeeplinkPrefix);
    }
}
