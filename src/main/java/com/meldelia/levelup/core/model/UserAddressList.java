package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A list of {@link UserAddress} objects.
 */
public final class UserAddressList extends ParcelableArrayList<UserAddress> {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -7420981233577316054L;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<UserAddressList> CREATOR =
            new Parcelable.Creator<UserAddressList>() {
                @Override
                public UserAddressList createFromParcel(final Parcel in) {
                    // Delegates to the private parcel constructor; only this creator reads a list
                    // from a parcel.
                    return new UserAddressList(in);
                }

                @Override
                public UserAddressList[] newArray(final int size) {
                    return new UserAddressList[size];
                }
            };

    /**
     * Creates an empty list.
     */
    public UserAddressList() {
        super();
    }

    /**
     * Creates a list holding the given elements, in their iteration order.
     *
     * @param elements the elements.
     */
    public UserAddressList(final Collection<? extends UserAddress> elements) {
        super(elements);
    }

    /**
     * Reads a list written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private UserAddressList(final Parcel in) {
        super(in);
    }

    @Override
    protected Parcelable.Creator<UserAddress> getCreator() {
        // The element creator must be UserAddress's, matching the list's element type.
        return UserAddress.CREATOR;
    }
}
