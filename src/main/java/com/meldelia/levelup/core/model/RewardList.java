package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A list of {@link Reward} objects.
 */
public final class RewardList extends ParcelableArrayList<Reward> {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 1856023918810047712L;

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RewardList> CREATOR =
            new Parcelable.Creator<RewardList>() {
                @Override
                public RewardList createFromParcel(final Parcel in) {
                    // Only this creator can build a list from a parcel, since the parcel
                    // constructor is private.
                    return new RewardList(in);
                }

                @Override
                public RewardList[] newArray(final int size) {
                    return new RewardList[size];
                }
            };

    /**
     * Creates an empty list.
     */
    public RewardList() {
        super();
    }

    /**
     * Creates a list holding the given elements, in their iteration order.
     *
     * @param elements the elements.
     */
    public RewardList(final Collection<? extends Reward> elements) {
        super(elements);
    }

    /**
     * Reads a list written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    private RewardList(final Parcel in) {
        super(in);
    }

    @Override
    protected Parcelable.Creator<Reward> getCreator() {
        // Element creator; it must be Reward's so that each element is read as a Reward.
        return Reward.CREATOR;
    }
}
