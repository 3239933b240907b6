package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * The user's loyalty progress at a merchant.
 */
@Value
@AllArgsConstructor
public class Loyalty implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Loyalty> CREATOR =
            new Parcelable.Creator<Loyalty>() {
                @Override
                public Loyalty createFromParcel(final Parcel in) {
                    return new Loyalty(in);
                }

                @Override
                public Loyalty[] newArray(final int size) {
                    return new Loyalty[size];
                }
            };

    /**
     * Whether the merchant has loyalty enabled.
     */
    private final boolean loyaltyEnabled;

    /**
     * The web service ID of the merchant, or null.
     */
    @Nullable
    private final Long merchantWebServiceId;

    /**
     * The number of orders the user has made at the merchant.
     */
    private final int ordersCount;

    /**
     * The credit the user has available at the merchant, or null.
     */
    @Nullable
    private final MonetaryValue potentialCredit;

    /**
     * The progress towards the next reward, 0 to 100.
     */
    private final int progressPercentage;

    /**
     * The total the user has saved at the merchant, or null.
     */
    @Nullable
    private final MonetaryValue savings;

    /**
     * The amount to spend to earn a reward, or null.
     */
    @Nullable
    private final MonetaryValue shouldSpend;

    /**
     * The amount left to spend before the next reward, or null.
     */
    @Nullable
    private final MonetaryValue spendRemaining;

    /**
     * The total the user has spent at the merchant, or null.
     */
    @Nullable
    private final MonetaryValue totalVolume;

    /**
     * The value of the reward earned by spending {@link #shouldSpend}, or null.
     */
    @Nullable
    private final MonetaryValue willEarn;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Loyalty(final Parcel in) {
        // Booleans travel as an int, and any nonzero value reads as true.
        loyaltyEnabled = 0 != in.readInt();
        // readValue reads the type tag that writeValue stored, so a null ID comes back as null,
        // which readLong could not express.
        merchantWebServiceId = (Long) in.readValue(Long.class.getClassLoader());
        ordersCount = in.readInt();
        // Each nullable MonetaryValue is read with its class loader so that its stored class name
        // resolves. A written null reads back as null.
        potentialCredit = in.readParcelable(MonetaryValue.class.getClassLoader());
        // The value is copied as given; parceling does not clamp it to the 0 to 100 range.
        progressPercentage = in.readInt();
        savings = in.readParcelable(MonetaryValue.class.getClassLoader());
        shouldSpend = in.readParcelable(MonetaryValue.class.getClassLoader());
        spendRemaining = in.readParcelable(MonetaryValue.class.getClassLoader());
        totalVolume = in.readParcelable(MonetaryValue.class.getClassLoader());
        willEarn = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The field order here must match the parcel constructor exactly, because the parcel holds
        // no field names.
        dest.writeInt(loyaltyEnabled ? 1 : 0);
        // writeValue tags the value's type, which is what lets null be written for the boxed Long.
        dest.writeValue(merchantWebServiceId);
        dest.writeInt(ordersCount);
        dest.writeParcelable(potentialCredit, flags);
        dest.writeInt(progressPercentage);
        dest.writeParcelable(savings, flags);
        dest.writeParcelable(shouldSpend, flags);
        dest.writeParcelable(spendRemaining, flags);
        dest.writeParcelable(totalVolume, flags);
        dest.writeParcelable(willEarn, flags);
    }
}
