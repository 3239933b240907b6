package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * The user's progress in a visit-based campaign.
 */
@Value
@AllArgsConstructor
public class UserState implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<UserState> CREATOR =
            new Parcelable.Creator<UserState>() {
                @Override
                public UserState createFromParcel(final Parcel in) {
                    return new UserState(in);
                }

                @Override
                public UserState[] newArray(final int size) {
                    return new UserState[size];
                }
            };

    /**
     * The web service ID of the campaign.
     */
    private final long campaignId;

    /**
     * The progress in the current cycle, 0 to 100.
     */
    private final double currentCyclePercentComplete;

    /**
     * The number of the last visit in the current cycle.
     */
    private final int currentCycleVisitNumber;

    /**
     * The number of visits that counted.
     */
    private final int numQualifiedVisits;

    /**
     * The number of visits left before the next reward.
     */
    private final int numVisitsFromNextReward;

    /**
     * The number of the visit that earns the next reward.
     */
    private final int visitNumberOfNextReward;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ UserState(final Parcel in) {
        campaignId = in.readLong();
        // A double on the 0 to 100 scale, not a 0 to 1 fraction; for example, 40.0 means 40
        // percent.
        currentCyclePercentComplete = in.readDouble();
        // Four ints follow with no labels in the parcel; only this order tells them apart, and it
        // must match writeToParcel.
        currentCycleVisitNumber = in.readInt();
        numQualifiedVisits = in.readInt();
        numVisitsFromNextReward = in.readInt();
        visitNumberOfNextReward = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Every field is primitive, so nothing here can be null and each write has a fixed size.
        dest.writeLong(campaignId);
        dest.writeDouble(currentCyclePercentComplete);
        dest.writeInt(currentCycleVisitNumber);
        dest.writeInt(numQualifiedVisits);
        dest.writeInt(numVisitsFromNextReward);
        dest.writeInt(visitNumberOfNextReward);
    }
}
