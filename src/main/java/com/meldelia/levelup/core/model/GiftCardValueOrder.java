package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An order of gift card value sent to a recipient.
 */
@Value
@AllArgsConstructor
public class GiftCardValueOrder implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<GiftCardValueOrder> CREATOR =
            new Parcelable.Creator<GiftCardValueOrder>() {
                @Override
                public GiftCardValueOrder createFromParcel(final Parcel in) {
                    return new GiftCardValueOrder(in);
                }

                @Override
                public GiftCardValueOrder[] newArray(final int size) {
                    return new GiftCardValueOrder[size];
                }
            };

    /**
     * The web service ID of the merchant whose gift card is ordered.
     */
    private final long merchantId;

    /**
     * The e-mail address of the recipient.
     */
    @NonNull
    private final String recipientEmail;

    /**
     * The message sent to the recipient with the gift card, or null.
     */
    @Nullable
    private final String recipientMessage;

    /**
     * The name of the recipient, or null.
     */
    @Nullable
    private final String recipientName;

    /**
     * The value sent.
     */
    @NonNull
    private final MonetaryValue valueAmount;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ GiftCardValueOrder(final Parcel in) {
        // merchantId is read first, as a long, matching writeToParcel. The three strings after it
        // carry no names, so their order alone separates email, message and name.
        merchantId = in.readLong();
        recipientEmail = in.readString();
        recipientMessage = in.readString();
        recipientName = in.readString();
        // valueAmount is found by the class name writeParcelable recorded, resolved with the
        // MonetaryValue class loader. Lombok's NonNull check covers only the generated
        // constructor, not this one.
        valueAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(merchantId);
        dest.writeString(recipientEmail);
        dest.writeString(recipientMessage);
        dest.writeString(recipientName);
        // flags are passed on so the value is written under the same flags as the order.
        dest.writeParcelable(valueAmount, flags);
    }
}
