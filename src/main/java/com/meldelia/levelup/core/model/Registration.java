package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An existing registration found for an e-mail address.
 */
@Value
@AllArgsConstructor
public class Registration implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Registration> CREATOR =
            new Parcelable.Creator<Registration>() {
                @Override
                public Registration createFromParcel(final Parcel in) {
                    return new Registration(in);
                }

                @Override
                public Registration[] newArray(final int size) {
                    return new Registration[size];
                }
            };

    /**
     * Whether the account signs in through Facebook.
     */
    private final boolean connectedToFacebook;

    /**
     * The e-mail address registered.
     */
    @NonNull
    private final String email;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Registration(final Parcel in) {
        // The boolean travels as an int, 1 for true and 0 for false; any nonzero value reads back
        // as true.
        connectedToFacebook = 0 != in.readInt();
        email = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must stay before email, matching the read order in the parcel constructor.
        dest.writeInt(connectedToFacebook ? 1 : 0);
        dest.writeString(email);
    }
}
