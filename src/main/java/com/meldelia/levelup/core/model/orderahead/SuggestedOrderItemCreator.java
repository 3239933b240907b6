/*
 * Lets Android rebuild SuggestedOrderItem values from a Parcel through their package-private
 * Parcel constructor, and creates typed arrays on request.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A creator for suggested orders items.
 */
final class SuggestedOrderItemCreator implements Parcelable.Creator<SuggestedOrderItem> {
    @Override
    public SuggestedOrderItem createFromParcel(final Parcel source) {
        return new SuggestedOrderItem(source);
    }

    @Override
    public SuggestedOrderItem[] newArray(final int size) {
        // Every slot of the new array starts as null.
        return new SuggestedOrderItem[size];
    }
}
