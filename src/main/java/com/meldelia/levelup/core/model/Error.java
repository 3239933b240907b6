package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * An error returned by the API about one object of a request.
 */
@Value
@AllArgsConstructor
public class Error implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Error> CREATOR =
            new Parcelable.Creator<Error>() {
                @Override
                public Error createFromParcel(final Parcel in) {
                    return new Error(in);
                }

                @Override
                public Error[] newArray(final int size) {
                    return new Error[size];
                }
            };

    /**
     * The error code, or null.
     */
    @Nullable
    private final String code;

    /**
     * The message to show to the user, or null.
     */
    @Nullable
    private final String message;

    /**
     * The name of the object the error is about, for example "order", or null.
     */
    @Nullable
    private final String object;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Error(final Parcel in) {
        // All three fields are nullable strings, so only their order tells them apart. It must
        // match writeToParcel, or code, message and object swap silently.
        code = in.readString();
        message = in.readString();
        object = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each null field is written as a null string and reads back as null.
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(object);
    }
}
