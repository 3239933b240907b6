package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * How an order-ahead order gets to the user: picked up or delivered, and when.
 */
@Value
@AllArgsConstructor
public class OrderConveyance implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<OrderConveyance> CREATOR =
            new Parcelable.Creator<OrderConveyance>() {
                @Override
                public OrderConveyance createFromParcel(final Parcel in) {
                    return new OrderConveyance(in);
                }

                @Override
                public OrderConveyance[] newArray(final int size) {
                    return new OrderConveyance[size];
                }
            };

    /**
     * Whether an order is picked up or delivered.
     */
    public enum FulfillmentType {
        /**
         * Delivered to the user.
         */
        DELIVERY,

        /**
         * Picked up by the user.
         */
        PICKUP
    }

    /**
     * The web service ID of the delivery address, or null for pickup.
     */
    @Nullable
    private final Long deliveryAddressId;

    /**
     * When the user wants the order ready, or null for as soon as possible.
     */
    @Nullable
    private final String desiredReadyTime;

    /**
     * Whether the order is picked up or delivered.
     */
    @NonNull
    private final FulfillmentType fulfillmentType;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ OrderConveyance(final Parcel in) {
        // Fields are read in the order writeToParcel writes them: address ID, ready time, type.
        deliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        desiredReadyTime = in.readString();
        // A null type is written as a null string and read back as null. A conveyance without a
        // type therefore survives the round trip instead of making valueOf throw.
        final String fulfillmentTypeName = in.readString();
        fulfillmentType =
                null == fulfillmentTypeName ? null : FulfillmentType.valueOf(fulfillmentTypeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(deliveryAddressId);
        dest.writeString(desiredReadyTime);
        // The type is written with name(), so a renamed constant cannot be read from a parcel
        // written before the rename.
        dest.writeString(null == fulfillmentType ? null : fulfillmentType.name());
    }
}
