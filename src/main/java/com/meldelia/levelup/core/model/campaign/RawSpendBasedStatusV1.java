package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * Spend-based status: the user reaches status levels by spending.
 */
@Value
@AllArgsConstructor
public class RawSpendBasedStatusV1 implements Parcelable {

    /**
     * The representation of the campaign that this model reads ({@code campaigns/<id>/<key>}).
     */
    public static final String REPRESENTATION_KEY = "raw_spend_based_status_v1";
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RawSpendBasedStatusV1> CREATOR =
            new Parcelable.Creator<RawSpendBasedStatusV1>() {
                @Override
                public RawSpendBasedStatusV1 createFromParcel(final Parcel in) {
                    return new RawSpendBasedStatusV1(in);
                }

                @Override
                public RawSpendBasedStatusV1[] newArray(final int size) {
                    return new RawSpendBasedStatusV1[size];
                }
            };

    /**
     * A status level of a spend-based status campaign.
     */
    @Value
    @AllArgsConstructor
    public static class SpendBasedGoal implements Parcelable {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<SpendBasedGoal> CREATOR =
                new Parcelable.Creator<SpendBasedGoal>() {
                    @Override
                    public SpendBasedGoal createFromParcel(final Parcel in) {
                        // This creator is also used when a goal is read with readParcelable or as
                        // a typed-list element.
                        return new SpendBasedGoal(in);
                    }

                    @Override
                    public SpendBasedGoal[] newArray(final int size) {
                        return new SpendBasedGoal[size];
                    }
                };

        /**
         * Whether the user has reached the goal.
         */
        private final boolean accomplished;

        /**
         * The color of the level, as "#rrggbb", or null.
         */
        @Nullable
        private final String color;

        /**
         * The article before the level name, for example "a", or null.
         */
        @Nullable
        private final String conceptArticle;

        /**
         * The level name, for example "Gold", or null.
         */
        @Nullable
        private final String conceptModifier;

        /**
         * The noun after the level name, for example "member", or null.
         */
        @Nullable
        private final String conceptType;

        /**
         * The description of the level, or null.
         */
        @Nullable
        private final String description;

        /**
         * Whether the level has an image.
         */
        private final boolean hasImage;

        /**
         * The web service ID of the goal.
         */
        private final long id;

        /**
         * The amount to spend to reach the goal, or null for the baseline.
         */
        @Nullable
        private final MonetaryValue requiredSpendAmount;

        /**
         * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
         * them.
         *
         * @param in the parcel to read.
         */
        /* package */ SpendBasedGoal(final Parcel in) {
            // Booleans are ints, 1 or 0; any non-zero int reads as true.
            accomplished = 0 != in.readInt();
            color = in.readString();
            conceptArticle = in.readString();
            conceptModifier = in.readString();
            conceptType = in.readString();
            description = in.readString();
            hasImage = 0 != in.readInt();
            id = in.readLong();
            // A null amount, as the baseline goal has, is written as a null marker and read back
            // as null.
            requiredSpendAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(accomplished ? 1 : 0);
            dest.writeString(color);
            dest.writeString(conceptArticle);
            dest.writeString(conceptModifier);
            dest.writeString(conceptType);
            dest.writeString(description);
            dest.writeInt(hasImage ? 1 : 0);
            dest.writeLong(id);
            // Order and widths must match the parcel constructor: int, five strings, int, long,
            // then the parcelable.
            dest.writeParcelable(requiredSpendAmount, flags);
        }
    }

    /**
     * The level before any goal is reached, or null.
     */
    @Nullable
    private final SpendBasedGoal baselineGoal;

    /**
     * The amount spent so far.
     */
    @NonNull
    private final MonetaryValue progressAmount;

    /**
     * The goals, in any order.
     */
    @NonNull
    private final List<SpendBasedGoal> spendBasedGoals;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ RawSpendBasedStatusV1(final Parcel in) {
        // readParcelable returns null when null was written, so a missing baseline goal survives
        // the round trip.
        baselineGoal = in.readParcelable(SpendBasedGoal.class.getClassLoader());
        progressAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        // Typed-list elements carry no class name, only their fields, so they are rebuilt with
        // SpendBasedGoal.CREATOR. @Value makes the class final, so no subclass data can be lost.
        spendBasedGoals = in.createTypedArrayList(SpendBasedGoal.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(baselineGoal, flags);
        dest.writeParcelable(progressAmount, flags);
        // Write order must mirror the constructor: the baseline goal, the progress amount, then
        // the goal list, whose length is written first.
        dest.writeTypedList(spendBasedGoals);
    }
}
