package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tip the user adds to a payment, encoded in their payment code. A tip is a whole number whose
 * meaning the subclass gives: a percentage of the bill or an amount of money. Tips are immutable;
 * {@link #withValue(int)} makes a new one of the same kind.
 *
 * @param <T> the concrete tip type.
 */
public abstract class Tip<T extends Tip<T>> implements Parcelable {

    /**
     * The value of the tip.
     */
    private final int value;

    /**
     * @param value the value of the tip; must not be negative.
     * @throws IllegalArgumentException if {@code value} is negative.
     */
    protected Tip(final int value) {
        if (value < 0) {
            throw new IllegalArgumentException("A tip cannot be negative: " + value);
        }
        this.value = value;
    }

    /**
     * Reads a tip written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    protected Tip(final Parcel in) {
        // Goes through the checking constructor, so a parcel cannot yield a negative tip.
        this(in.readInt());
    }

    /**
     * @return the value of the tip.
     */
    public final int getValue() {
        return value;
    }

    /**
     * @param newValue the value of the new tip.
     * @return a tip of the same kind as this one with the value {@code newValue}.
     */
    public abstract T withValue(final int newValue);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the value is written; the kind comes from the CREATOR used to read it, so that must
        // be the subclass's own.
        dest.writeInt(value);
    }

    @Override
    public boolean equals(final Object o) {
        // Tips of different kinds differ even with the same value.
        return this == o
                || (null != o && getClass() == o.getClass() && value == ((Tip<?>) o).value);
    }

    @Override
    public int hashCode() {
        // The class name keeps PercentageTip(15) and USCentTip(15) apart, matching equals.
        return 31 * getClass().getName().hashCode() + value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(value=" + value + ")";
    }
}
