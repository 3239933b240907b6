package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.MonetaryValue;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * Spend-based loyalty: a reward is earned after spending an amount.
 */
@Value
@AllArgsConstructor
public class RawSpendBasedLoyaltyV1 implements Parcelable {

    /**
     * The representation of the campaign that this model reads ({@code campaigns/<id>/<key>}).
     */
    public static final String REPRESENTATION_KEY = "raw_spend_based_loyalty_v1";
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RawSpendBasedLoyaltyV1> CREATOR =
            new Parcelable.Creator<RawSpendBasedLoyaltyV1>() {
                @Override
                public RawSpendBasedLoyaltyV1 createFromParcel(final Parcel in) {
                    return new RawSpendBasedLoyaltyV1(in);
                }

                @Override
                public RawSpendBasedLoyaltyV1[] newArray(final int size) {
                    return new RawSpendBasedLoyaltyV1[size];
                }
            };

    /**
     * The value of the reward.
     */
    @NonNull
    private final MonetaryValue earnAmount;

    /**
     * The amount spent in the current cycle.
     */
    @NonNull
    private final MonetaryValue progressAmount;

    /**
     * The amount to spend to earn the reward.
     */
    @NonNull
    private final MonetaryValue requiredSpendAmount;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ RawSpendBasedLoyaltyV1(final Parcel in) {
        // Each MonetaryValue is preceded by its class name, which the class loader resolves. The
        // three reads must stay in the order earn, progress, required, as written.
        earnAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        progressAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        requiredSpendAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Flags are handed to each nested value. Swapping two writes would still unparcel without
        // error but give the amounts the wrong meaning, since all three share one type.
        dest.writeParcelable(earnAmount, flags);
        dest.writeParcelable(progressAmount, flags);
        dest.writeParcelable(requiredSpendAmount, flags);
    }
}
