package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A list of {@link Order} objects, such as one page of the user's order history.
 */
public final class OrdersList extends ParcelableArrayList<Order> {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -3398245126840731765L;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<OrdersList> CREATOR =
            new Parcelable.Creator<OrdersList>() {
                @Override
                public OrdersList createFromParcel(final Parcel in) {
                    // Delegates to the private parcel constructor, so this creator is the only way
                    // to rebuild an OrdersList from a parcel; the list must be read back in the
                    // layout writeToParcel wrote.
                    return new OrdersList(in);
                }

                @Override
                public OrdersList[] newArray(final int size) {
                    return new OrdersList[size];
                }
            };

    /**
     * Creates an empty list.
     */
    public OrdersList() {
        super();
    }

    /**
     * Creates a list holding the given elements, in their iteration order.
     *
     * @param elements the elements.
     */
    public OrdersList(final Collection<? extends Order> elements) {
        super(elements);
    }

    /**
     * Reads a list written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private OrdersList(final Parcel in) {
        super(in);
    }

    @Override
    protected Parcelable.Creator<Order> getCreator() {
        // Elements are Order objects, so Order's own creator must be returned here; a creator for
        // another type would misread every element.
        return Order.CREATOR;
    }
}
