package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * The status of a submitted order-ahead order: where to follow its progress.
 */
@Value
@AllArgsConstructor
public class OrderStatus implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<OrderStatus> CREATOR =
            new Parcelable.Creator<OrderStatus>() {
                @Override
                public OrderStatus createFromParcel(final Parcel in) {
                    // Delegates to the package constructor, the only reader of this parcel layout.
                    return new OrderStatus(in);
                }

                @Override
                public OrderStatus[] newArray(final int size) {
                    return new OrderStatus[size];
                }
            };

    /**
     * The URL at which the order can be fetched.
     */
    @NonNull
    private final String orderUrl;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ OrderStatus(final Parcel in) {
        // The URL is the only field, so the parcel holds just this string. A field added later
        // must be written and read at the same position on both sides.
        orderUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(orderUrl);
    }
}
