package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A reward the user has earned at a merchant.
 */
@Value
@AllArgsConstructor
public class Reward implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<Reward> CREATOR =
            new Parcelable.Creator<Reward>() {
                @Override
                public Reward createFromParcel(final Parcel in) {
                    return new Reward(in);
                }

                @Override
                public Reward[] newArray(final int size) {
                    return new Reward[size];
                }
            };

    /**
     * When the reward was earned.
     */
    @NonNull
    private final String createdAt;

    /**
     * The reward description.
     */
    @NonNull
    private final String description;

    /**
     * When the reward expires, or null if it does not.
     */
    @Nullable
    private final String expiresAt;

    /**
     * The web service ID of the reward.
     */
    @NonNull
    private final String id;

    /**
     * Whether the user may pause the reward.
     */
    private final boolean pausable;

    /**
     * Whether the user has paused the reward, keeping it for later.
     */
    private final boolean paused;

    /**
     * The web service ID of the campaign the reward came from, or null.
     */
    @Nullable
    private final Long sourceCampaignId;

    /**
     * The reward's tags.
     */
    @NonNull
    private final List<String> tags;

    /**
     * The reward title.
     */
    @NonNull
    private final String title;

    /**
     * Whether the reward can be used.
     */
    private final boolean usable;

    /**
     * Whether the reward is used as credit on payment.
     */
    private final boolean usableAsCredit;

    /**
     * Whether the reward can be used now.
     */
    private final boolean usableNow;

    /**
     * The value left on the reward in cents, or null.
     */
    @Nullable
    private final Long valueRemainingAmount;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ Reward(final Parcel in) {
        createdAt = in.readString();
        description = in.readString();
        expiresAt = in.readString();
        id = in.readString();
        // Five booleans travel as ints (1 true, 0 false) in unlabeled slots; pausable and paused
        // sit side by side, so their order must match writeToParcel.
        pausable = 0 != in.readInt();
        paused = 0 != in.readInt();
        // readValue, not readLong, because sourceCampaignId is a Long that may be null; writeValue
        // tags the type so null round-trips. The cast fails if anything other than a Long was
        // written here.
        sourceCampaignId = (Long) in.readValue(Long.class.getClassLoader());
        // Pairs with writeStringList; tag order is kept and a null list reads back as null.
        tags = in.createStringArrayList();
        title = in.readString();
        usable = 0 != in.readInt();
        usableAsCredit = 0 != in.readInt();
        usableNow = 0 != in.readInt();
        // Like sourceCampaignId, a null remaining value stays null instead of becoming 0.
        valueRemainingAmount = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Thirteen fields in a fixed order; a new field has to be added at the same position in
        // the parcel constructor.
        dest.writeString(createdAt);
        dest.writeString(description);
        dest.writeString(expiresAt);
        dest.writeString(id);
        dest.writeInt(pausable ? 1 : 0);
        dest.writeInt(paused ? 1 : 0);
        dest.writeValue(sourceCampaignId);
        dest.writeStringList(tags);
        dest.writeString(title);
        dest.writeInt(usable ? 1 : 0);
        dest.writeInt(usableAsCredit ? 1 : 0);
        dest.writeInt(usableNow ? 1 : 0);
        dest.writeValue(valueRemainingAmount);
    }
}
