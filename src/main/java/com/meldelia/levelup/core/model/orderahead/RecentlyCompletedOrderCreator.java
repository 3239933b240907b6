/*
 * Lets Android rebuild RecentlyCompletedOrder values from a Parcel by calling the order's
 * package-private Parcel constructor, and supplies typed arrays for parcel readers.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A creator for recently completed orders.
 */
final class RecentlyCompletedOrderCreator implements Parcelable.Creator<RecentlyCompletedOrder> {
    @Override
    public RecentlyCompletedOrder createFromParcel(final Parcel source) {
        return new RecentlyCompletedOrder(source);
    }

    @Override
    public RecentlyCompletedOrder[] newArray(final int size) {
        // Returns an array of the requested size whose slots are all null.
        return new RecentlyCompletedOrder[size];
    }
}
