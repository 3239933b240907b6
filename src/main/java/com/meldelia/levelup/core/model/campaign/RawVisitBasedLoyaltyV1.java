package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.MonetaryValue;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * Visit-based loyalty: a reward is earned after a number of visits.
 */
@Value
@AllArgsConstructor
public class RawVisitBasedLoyaltyV1 implements Parcelable {

    /**
     * The representation of the campaign that this model reads ({@code campaigns/<id>/<key>}).
     */
    public static final String REPRESENTATION_KEY = "raw_visit_based_loyalty_v1";
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RawVisitBasedLoyaltyV1> CREATOR =
            new Parcelable.Creator<RawVisitBasedLoyaltyV1>() {
                @Override
                public RawVisitBasedLoyaltyV1 createFromParcel(final Parcel in) {
                    // Android finds this creator by the field name CREATOR.
                    return new RawVisitBasedLoyaltyV1(in);
                }

                @Override
                public RawVisitBasedLoyaltyV1[] newArray(final int size) {
                    return new RawVisitBasedLoyaltyV1[size];
                }
            };

    /**
     * The value of the reward.
     */
    @NonNull
    private final MonetaryValue earnAmount;

    /**
     * The number of visits in the current cycle.
     */
    private final long progressVisitCount;

    /**
     * The number of visits to earn the reward.
     */
    private final long requiredVisitCount;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ RawVisitBasedLoyaltyV1(final Parcel in) {
        // The parcelable comes first, then two longs; the two counts share a type, so swapping
        // them would read without error but exchange progress and required.
        earnAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        progressVisitCount = in.readLong();
        requiredVisitCount = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Flags are passed on to the nested MonetaryValue, which is written with its class name
        // before its fields.
        dest.writeParcelable(earnAmount, flags);
        dest.writeLong(progressVisitCount);
        dest.writeLong(requiredVisitCount);
    }
}
