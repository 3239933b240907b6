package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * Visit-based status: the user reaches status levels by visiting.
 */
@Value
@AllArgsConstructor
public class RawVisitBasedStatusV1 implements Parcelable {

    /**
     * The representation of the campaign that this model reads ({@code campaigns/<id>/<key>}).
     */
    public static final String REPRESENTATION_KEY = "raw_visit_based_status_v1";
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<RawVisitBasedStatusV1> CREATOR =
            new Parcelable.Creator<RawVisitBasedStatusV1>() {
                @Override
                public RawVisitBasedStatusV1 createFromParcel(final Parcel in) {
                    return new RawVisitBasedStatusV1(in);
                }

                @Override
                public RawVisitBasedStatusV1[] newArray(final int size) {
                    return new RawVisitBasedStatusV1[size];
                }
            };

    /**
     * A status level of a visit-based status campaign.
     */
    @Value
    @AllArgsConstructor
    public static class VisitBasedGoal implements Parcelable {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<VisitBasedGoal> CREATOR =
                new Parcelable.Creator<VisitBasedGoal>() {
                    @Override
                    public VisitBasedGoal createFromParcel(final Parcel in) {
                        // This creator is also used when a goal is read with readParcelable or as
                        // a typed-list element.
                        return new VisitBasedGoal(in);
                    }

                    @Override
                    public VisitBasedGoal[] newArray(final int size) {
                        return new VisitBasedGoal[size];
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
         * The number of visits to reach the goal.
         */
        private final long requiredVisitCount;

        /**
         * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
         * them.
         *
         * @param in the parcel to read.
         */
        /* package */ VisitBasedGoal(final Parcel in) {
            // Booleans are ints, 1 or 0; any non-zero int reads as true.
            accomplished = 0 != in.readInt();
            color = in.readString();
            conceptArticle = in.readString();
            conceptModifier = in.readString();
            conceptType = in.readString();
            description = in.readString();
            hasImage = 0 != in.readInt();
            id = in.readLong();
            // requiredVisitCount is a plain long, unlike the spend-based goal's nullable amount,
            // so every goal carries a count, the baseline goal included.
            requiredVisitCount = in.readLong();
        }

        @Override
        public int describeContents() {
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
            // Order and widths must match the parcel constructor: int, five strings, int, then two
            // longs.
            dest.writeLong(requiredVisitCount);
        }
    }

    /**
     * The level before any goal is reached, or null.
     */
    @Nullable
    private final VisitBasedGoal baselineGoal;

    /**
     * The number of visits so far.
     */
    private final long progressVisitCount;

    /**
     * The goals, in any order.
     */
    @NonNull
    private final List<VisitBasedGoal> visitBasedGoals;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ RawVisitBasedStatusV1(final Parcel in) {
        // A null baseline goal is written as a null marker, so it reads back as null.
        baselineGoal = in.readParcelable(VisitBasedGoal.class.getClassLoader());
        progressVisitCount = in.readLong();
        // Elements are rebuilt with VisitBasedGoal.CREATOR since a typed list stores no class
        // names; the list length precedes them.
        visitBasedGoals = in.createTypedArrayList(VisitBasedGoal.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(baselineGoal, flags);
        // A long, matching the readLong in the constructor; an int here would shift the list read.
        dest.writeLong(progressVisitCount);
        // Write order must mirror the constructor: baseline goal, visit count, goal list.
        dest.writeTypedList(visitBasedGoals);
    }
}
