package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An item of a completed order-ahead order.
 */
@Value
@AllArgsConstructor
public class CompletedOrderItem implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CompletedOrderItem> CREATOR =
            new Parcelable.Creator<CompletedOrderItem>() {
                @Override
                public CompletedOrderItem createFromParcel(final Parcel in) {
                    // This constructor is written by hand, so Lombok's null check on name does not
                    // run for a parceled item.
                    return new CompletedOrderItem(in);
                }

                @Override
                public CompletedOrderItem[] newArray(final int size) {
                    return new CompletedOrderItem[size];
                }
            };

    /**
     * The item name.
     */
    @NonNull
    private final String name;

    /**
     * The quantity ordered.
     */
    private final int quantity;

    /**
     * The selected options, as one line of text, or null.
     */
    @Nullable
    private final String selectedOptionsDescription;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ CompletedOrderItem(final Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: name, quantity, options.
        // Swapping two lines on either side misreads every later field.
        name = in.readString();
        quantity = in.readInt();
        // A null description is written by writeString and read back as null.
        selectedOptionsDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeInt(quantity);
        dest.writeString(selectedOptionsDescription);
    }
}
