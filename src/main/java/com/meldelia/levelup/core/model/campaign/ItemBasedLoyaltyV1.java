package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * Item-based loyalty: a reward is earned after buying a number of items.
 */
@Value
@AllArgsConstructor
public class ItemBasedLoyaltyV1 implements Parcelable {

    /**
     * The representation of the campaign that this model reads ({@code campaigns/<id>/<key>}).
     */
    public static final String REPRESENTATION_KEY = "item_based_loyalty_v1";
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ItemBasedLoyaltyV1> CREATOR =
            new Parcelable.Creator<ItemBasedLoyaltyV1>() {
                @Override
                public ItemBasedLoyaltyV1 createFromParcel(final Parcel in) {
                    // Android looks this creator up by the field name CREATOR.
                    return new ItemBasedLoyaltyV1(in);
                }

                @Override
                public ItemBasedLoyaltyV1[] newArray(final int size) {
                    return new ItemBasedLoyaltyV1[size];
                }
            };

    /**
     * The number of items bought in the current cycle.
     */
    private final long progressItemCount;

    /**
     * The number of items to buy to earn the reward.
     */
    private final int requiredItemCount;

    /**
     * The name of one item, for example "coffee".
     */
    @NonNull
    private final String requiredItemSingular;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ ItemBasedLoyaltyV1(final Parcel in) {
        // The widths differ: a long for progress and an int for the required count. Reading either
        // with the other width shifts every later read, so the string would be read from the wrong
        // place.
        progressItemCount = in.readLong();
        requiredItemCount = in.readInt();
        requiredItemSingular = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(progressItemCount);
        dest.writeInt(requiredItemCount);
        dest.writeString(requiredItemSingular);
    }
}
