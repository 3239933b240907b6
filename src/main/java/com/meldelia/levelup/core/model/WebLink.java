package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * A web link of a location, such as its menu or social page.
 */
@Value
@AllArgsConstructor
public class WebLink implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<WebLink> CREATOR =
            new Parcelable.Creator<WebLink>() {
                @Override
                public WebLink createFromParcel(final Parcel in) {
                    // Android looks this creator up by the field name CREATOR.
                    return new WebLink(in);
                }

                @Override
                public WebLink[] newArray(final int size) {
                    return new WebLink[size];
                }
            };

    /**
     * The link title, or null.
     */
    @Nullable
    private final String title;

    /**
     * The web service ID of the link type, which names its icon.
     */
    private final long webLinkTypeId;

    /**
     * The URL, or null.
     */
    @Nullable
    private final String webUrl;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ WebLink(final Parcel in) {
        // Reads follow writeToParcel's order and types exactly; a field added, moved or retyped in
        // one must change the same way in the other.
        title = in.readString();
        webLinkTypeId = in.readLong();
        webUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null strings are written with a null marker, so a null title or URL reads back as null.
        dest.writeString(title);
        dest.writeLong(webLinkTypeId);
        dest.writeString(webUrl);
    }
}
