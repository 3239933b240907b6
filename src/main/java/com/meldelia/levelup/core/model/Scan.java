package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * The data read from a scanned code.
 */
@Value
@AllArgsConstructor
public class Scan implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Scan> CREATOR =
            new Parcelable.Creator<Scan>() {
                @Override
                public Scan createFromParcel(final Parcel in) {
                    return new Scan(in);
                }

                @Override
                public Scan[] newArray(final int size) {
                    return new Scan[size];
                }
            };

    /**
     * The scanned data.
     */
    @NonNull
    private final String data;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Scan(final Parcel in) {
        // data is the only field, so the whole parcel is a single string; a null written here
        // reads back as null.
        data = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(data);
    }
}
