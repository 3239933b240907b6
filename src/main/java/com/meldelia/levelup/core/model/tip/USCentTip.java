package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tip given as an amount of US cents.
 */
public final class USCentTip extends Tip<USCentTip> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<USCentTip> CREATOR =
            new Parcelable.Creator<USCentTip>() {
                @Override
                public USCentTip createFromParcel(final Parcel in) {
                    // Reads the single int written by Tip; a negative value throws.
                    return new USCentTip(in);
                }

                @Override
                public USCentTip[] newArray(final int size) {
                    return new USCentTip[size];
                }
            };

    /**
     * @param value the tip in US cents, for example 150 for $1.50.
     */
    public USCentTip(final int value) {
        super(value);
    }

    /**
     * Reads a tip written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private USCentTip(final Parcel in) {
        super(in);
    }

    @Override
    public USCentTip withValue(final int newValue) {
        // Returns a new tip and leaves this one unchanged; withValue(200) gives $2.00.
        return new USCentTip(newValue);
    }
}
