package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An item of an order-ahead order as it is sent to the server.
 */
@Value
@AllArgsConstructor
public class OrderItem implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR =
            new Parcelable.Creator<OrderItem>() {
                @Override
                public OrderItem createFromParcel(final Parcel in) {
                    return new OrderItem(in);
                }

                @Override
                public OrderItem[] newArray(final int size) {
                    return new OrderItem[size];
                }
            };

    /**
     * The web service ID of the menu item.
     */
    private final long itemId;

    /**
     * The web service IDs of the selected options.
     */
    @NonNull
    private final List<Long> optionIds;

    /**
     * The quantity.
     */
    private final int quantity;

    /**
     * Special instructions for the item, or null.
     */
    @Nullable
    private final String specialInstructions;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    @SuppressWarnings("unchecked")
    /* package */ OrderItem(final Parcel in) {
        // Fields are read in the order writeToParcel writes them: item ID, option IDs, quantity,
        // instructions.
        itemId = in.readLong();
        // writeList writes each ID with writeValue, and readArrayList reads them back as Long
        // using this class loader. It returns a raw list, which is why unchecked warnings are
        // suppressed.
        optionIds = in.readArrayList(Long.class.getClassLoader());
        quantity = in.readInt();
        // Null instructions are read back as null.
        specialInstructions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(itemId);
        dest.writeList(optionIds);
        dest.writeInt(quantity);
        dest.writeString(specialInstructions);
    }
}
