package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An app that a user can connect to their account, as shown when it asks for permissions.
 */
@Value
@AllArgsConstructor
public class App implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<App> CREATOR =
            new Parcelable.Creator<App>() {
                @Override
                public App createFromParcel(final Parcel in) {
                    return new App(in);
                }

                @Override
                public App[] newArray(final int size) {
                    return new App[size];
                }
            };

    /**
     * The app description.
     */
    @NonNull
    private final String description;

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
     * The app name.
     */
    @NonNull
    private final String name;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ App(final Parcel in) {
        // Three of the four fields are strings. Reading them in a different order from
        // writeToParcel would silently swap their contents instead of failing.
        description = in.readString();
        id = in.readLong();
        // A null imageUrl round-trips, since readString returns null for a string written as null.
        imageUrl = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(description);
        // id is a primitive long, so it is always written and is never null.
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeString(name);
    }
}
