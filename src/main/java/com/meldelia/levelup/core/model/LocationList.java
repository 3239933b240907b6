package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A list of {@link Location} objects, such as one page of the locations the API returns.
 */
public final class LocationList extends ParcelableArrayList<Location> {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 6902781427740613291L;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<LocationList> CREATOR =
            new Parcelable.Creator<LocationList>() {
                @Override
                public LocationList createFromParcel(final Parcel in) {
                    return new LocationList(in);
                }

                @Override
                public LocationList[] newArray(final int size) {
                    return new LocationList[size];
                }
            };

    /**
     * Creates an empty list.
     */
    public LocationList() {
        super();
    }

    /**
     * Creates a list holding the given elements, in their iteration order.
     *
     * @param elements the elements.
     */
    public LocationList(final Collection<? extends Location> elements) {
        // Elements are taken in the collection's iteration order, and an empty collection gives an
        // empty list.
        super(elements);
    }

    /**
     * Reads a list written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private LocationList(final Parcel in) {
        // This constructor is private, so parcels reach it only through CREATOR.
        super(in);
    }

    @Override
    protected Parcelable.Creator<Location> getCreator() {
        // Supplies the element creator. It must be Location's own, so that each parceled element
        // reads back as a Location.
        return Location.CREATOR;
    }
}
