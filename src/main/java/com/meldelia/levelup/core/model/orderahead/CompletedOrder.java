package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An order-ahead order once it has been completed (placed).
 */
@Value
@AllArgsConstructor
public class CompletedOrder implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CompletedOrder> CREATOR =
            new Parcelable.Creator<CompletedOrder>() {
                @Override
                public CompletedOrder createFromParcel(final Parcel in) {
                    // This delegates to the package constructor, which reads the fields in
                    // writeToParcel's order.
                    return new CompletedOrder(in);
                }

                @Override
                public CompletedOrder[] newArray(final int size) {
                    // The array holds only nulls, as the Parcelable.Creator contract expects.
                    return new CompletedOrder[size];
                }
            };

    /**
     * How the order gets to the user.
     */
    @NonNull
    private final OrderConveyance conveyance;

    /**
     * Instructions for the user, such as where to pick the order up, or null.
     */
    @Nullable
    private final String instructions;

    /**
     * The items ordered.
     */
    @NonNull
    private final List<CompletedOrderItem> items;

    /**
     * The latitude of the location.
     */
    private final double latitude;

    /**
     * The second line describing the location, usually its address.
     */
    @NonNull
    private final String locationSubtitle;

    /**
     * The first line describing the location, usually its name.
     */
    @NonNull
    private final String locationTitle;

    /**
     * The longitude of the location.
     */
    private final double longitude;

    /**
     * The order number shown to the user and the merchant.
     */
    @NonNull
    private final String orderNumber;

    /**
     * The phone number of the location, or null.
     */
    @Nullable
    private final String phone;

    /**
     * When the order will be ready, or null if unknown.
     */
    @Nullable
    private final String readyAt;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ CompletedOrder(final Parcel in) {
        // A Parcel has no field names, so each read must match writeToParcel one for one. Adding
        // or moving a field on one side only shifts every later read. This hand-written
        // constructor also skips the null checks that Lombok adds to the generated one.
        conveyance = in.readParcelable(OrderConveyance.class.getClassLoader());
        instructions = in.readString();
        // This pairs with writeTypedList, and the items are rebuilt through
        // CompletedOrderItem.CREATOR.
        items = in.createTypedArrayList(CompletedOrderItem.CREATOR);
        latitude = in.readDouble();
        locationSubtitle = in.readString();
        locationTitle = in.readString();
        longitude = in.readDouble();
        orderNumber = in.readString();
        phone = in.readString();
        // readString returns null where null was written, so instructions, phone and readyAt can
        // come back null.
        readyAt = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flags are passed through so the conveyance is written under the same conditions as
        // this order.
        dest.writeParcelable(conveyance, flags);
        dest.writeString(instructions);
        dest.writeTypedList(items);
        dest.writeDouble(latitude);
        dest.writeString(locationSubtitle);
        dest.writeString(locationTitle);
        dest.writeDouble(longitude);
        dest.writeString(orderNumber);
        dest.writeString(phone);
        dest.writeString(readyAt);
    }
}
