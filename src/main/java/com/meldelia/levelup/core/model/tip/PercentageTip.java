package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tip given as a percentage of the bill.
 */
public final class PercentageTip extends Tip<PercentageTip> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PercentageTip> CREATOR =
            new Parcelable.Creator<PercentageTip>() {
                @Override
                public PercentageTip createFromParcel(final Parcel in) {
                    // Reads the single int written by Tip, so a negative value in the parcel still
                    // throws.
                    return new PercentageTip(in);
                }

                @Override
                public PercentageTip[] newArray(final int size) {
                    return new PercentageTip[size];
                }
            };

    /**
     * @param value the tip in percent of the bill, for example 15.
     */
    public PercentageTip(final int value) {
        super(value);
    }

    /**
     * Reads a tip written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private PercentageTip(final Parcel in) {
        super(in);
    }

    @Override
    public PercentageTip withValue(final int newValue) {
        // Returns a new tip and leaves this one unchanged; a negative value throws
        // IllegalArgumentException.
        return new PercentageTip(newValue);
    }
}
