/*
 * Lets Android rebuild SuggestedOrder values from a Parcel through their package-private Parcel
 * constructor, and creates typed arrays on request.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A creator for suggested orders.
 */
final class SuggestedOrderCreator implements Parcelable.Creator<SuggestedOrder> {
    @Override
    public SuggestedOrder createFromParcel(final Parcel source) {
        return new SuggestedOrder(source);
    }

    @Override
    public SuggestedOrder[] newArray(final int size) {
        // The returned array is empty of values; every slot is null.
        return new SuggestedOrder[size];
    }
}
