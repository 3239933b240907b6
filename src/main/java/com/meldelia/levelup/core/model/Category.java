package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A category of merchant locations.
 */
@Value
@AllArgsConstructor
public class Category implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Category> CREATOR =
            new Parcelable.Creator<Category>() {
                @Override
                public Category createFromParcel(final Parcel in) {
                    return new Category(in);
                }

                @Override
                public Category[] newArray(final int size) {
                    return new Category[size];
                }
            };

    /**
     * The web service ID of the category.
     */
    private final long id;

    /**
     * The category name.
     */
    @NonNull
    private final String name;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Category(final Parcel in) {
        // id is read before name, matching writeToParcel. Reading the string first would take the
        // long's bytes as a string.
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // 0, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }
}
