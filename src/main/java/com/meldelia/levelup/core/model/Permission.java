package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A permission that an app may ask a user to grant.
 */
@Value
@AllArgsConstructor
public class Permission implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Permission> CREATOR =
            new Parcelable.Creator<Permission>() {
                @Override
                public Permission createFromParcel(final Parcel in) {
                    return new Permission(in);
                }

                @Override
                public Permission[] newArray(final int size) {
                    return new Permission[size];
                }
            };

    /**
     * The description shown to the user.
     */
    @NonNull
    private final String description;

    /**
     * The key name of the permission, for example "create_orders".
     */
    @NonNull
    private final String keyname;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Permission(final Parcel in) {
        // Both fields are strings, so only their order tells them apart; changing the order in one
        // method but not the other exchanges the values without any error.
        description = in.readString();
        keyname = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(description);
        dest.writeString(keyname);
    }
}
