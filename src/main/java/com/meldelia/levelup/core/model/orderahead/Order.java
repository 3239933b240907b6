/*
 * Carries an order ready to be sent: how it is conveyed, the ordered items, the location, optional
 * special instructions and an optional tip. It is passed between Android components as a
 * Parcelable and rebuilt through CREATOR.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.model.RequiredField;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;
import lombok.experimental.Accessors;

@Value
@AllArgsConstructor
@Accessors(prefix = "")
public class Order implements Parcelable {

    @NonNull @RequiredField
    private final OrderConveyance conveyance;
    @NonNull @RequiredField
    private final List<OrderItem> items;
    private final long locationId;
    private final String specialInstructions;
    private final MonetaryValue tipAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written in the order the Parcel constructor reads them. writeParcelable also
        // records null, so a missing tip reads back as null.
        dest.writeParcelable(conveyance, flags);
        dest.writeTypedList(items);
        dest.writeLong(locationId);
        dest.writeString(specialInstructions);
        dest.writeParcelable(tipAmount, flags);
    }

    Order(Parcel in) {
        conveyance = in.readParcelable(OrderConveyance.class.getClassLoader());
        // items is rebuilt with OrderItem.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        items = in.createTypedArrayList(OrderItem.CREATOR);
        locationId = in.readLong();
        specialInstructions = in.readString();
        tipAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    public static final Creator<Order> CREATOR =
            new Creator<Order>() {
                @Override
                public Order createFromParcel(Parcel in) {
                    return new Order(in);
                }

                @Override
                public Order[] newArray(int size) {
                    return new Order[size];
                }
            };
}
