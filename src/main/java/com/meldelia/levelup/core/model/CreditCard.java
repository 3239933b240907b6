package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * A credit card on file for the user.
 */
@Value
@AllArgsConstructor
public class CreditCard implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CreditCard> CREATOR =
            new Parcelable.Creator<CreditCard>() {
                @Override
                public CreditCard createFromParcel(final Parcel in) {
                    return new CreditCard(in);
                }

                @Override
                public CreditCard[] newArray(final int size) {
                    return new CreditCard[size];
                }
            };

    /**
     * The card description, for example "Visa ending in 1234", or null.
     */
    @Nullable
    private final String description;

    /**
     * The expiration month, "1" to "12", or null.
     */
    @Nullable
    private final String expirationMonth;

    /**
     * The four-digit expiration year, or null.
     */
    @Nullable
    private final String expirationYear;

    /**
     * The web service ID of the card.
     */
    private final long id;

    /**
     * Whether this is the card the user pays with.
     */
    private final boolean promoted;

    /**
     * The card type, for example "Visa" or "American Express", or null.
     */
    @Nullable
    private final String type;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ CreditCard(final Parcel in) {
        description = in.readString();
        // Month and year are both strings, so they must stay in writeToParcel's order. Swapped,
        // they would exchange silently, giving for example a month of "2030" and a year of "12".
        expirationMonth = in.readString();
        expirationYear = in.readString();
        id = in.readLong();
        // promoted travels as an int, 1 or 0; any nonzero value reads as true.
        promoted = 0 != in.readInt();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(description);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeLong(id);
        // The boolean is written as 1 or 0 at this position to match the int read in the
        // constructor.
        dest.writeInt(promoted ? 1 : 0);
        dest.writeString(type);
    }
}
