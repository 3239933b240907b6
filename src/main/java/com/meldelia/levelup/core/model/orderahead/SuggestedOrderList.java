package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A parcelable list of suggested orders.
 */
public final class SuggestedOrderList extends ParcelableArrayList<SuggestedOrder> {
    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 2972359937577710599L;

    /**
     * Creator used for parceling this object.
     */
    public static final Parcelable.Creator<SuggestedOrderList> CREATOR =
            new Parcelable.Creator<SuggestedOrderList>() {
                // Delegates to the base parcel constructor, which reads elements using getCreator.
                @Override
                public SuggestedOrderList createFromParcel(final Parcel source) {
                    return new SuggestedOrderList(source);
                }

                @Override
                public SuggestedOrderList[] newArray(final int size) {
                    return new SuggestedOrderList[size];
                }
            };

    /**
     * Construct the list.
     * @param suggestedOrders The list of orders to wrap.
     */
    public SuggestedOrderList(final Collection<SuggestedOrder> suggestedOrders) {
        // Elements are taken from the given collection by the base class.
        super(suggestedOrders);
    }

    /**
     * Create the list from a parcel.
     * @param in The data from the parcel.
     */
    private SuggestedOrderList(final Parcel in) {
        super(in);
    }

    /**
     * Tells the base class how to rebuild each element when reading a parcel; it must match the
     * element type.
     */
    @Override
    protected Parcelable.Creator<SuggestedOrder> getCreator() {
        return SuggestedOrder.CREATOR;
    }
}
