package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A request from an app for permissions on the user's account.
 */
@Value
@AllArgsConstructor
public class PermissionsRequest implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PermissionsRequest> CREATOR =
            new Parcelable.Creator<PermissionsRequest>() {
                @Override
                public PermissionsRequest createFromParcel(final Parcel in) {
                    return new PermissionsRequest(in);
                }

                @Override
                public PermissionsRequest[] newArray(final int size) {
                    return new PermissionsRequest[size];
                }
            };

    /**
     * The state of a permissions request.
     */
    public enum State {
        /**
         * Not yet answered.
         */
        PENDING,

        /**
         * Accepted by the user.
         */
        ACCEPTED,

        /**
         * Rejected by the user.
         */
        REJECTED
    }

    /**
     * The label of the accept button.
     */
    @NonNull
    private final String acceptText;

    /**
     * The web service ID of the app that asks.
     */
    private final long appId;

    /**
     * The description of the request.
     */
    @NonNull
    private final String description;

    /**
     * The web service ID of the request.
     */
    private final long id;

    /**
     * The permissions asked for.
     */
    @NonNull
    private final List<Permission> permissions;

    /**
     * The label of the reject button.
     */
    @NonNull
    private final String rejectText;

    /**
     * The state of the request.
     */
    @NonNull
    private final State state;

    /**
     * The access token granted to the app once accepted, or null.
     */
    @Nullable
    private final String token;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ PermissionsRequest(final Parcel in) {
        acceptText = in.readString();
        // appId and id are both longs written with writeLong, told apart only by position around
        // the description string.
        appId = in.readLong();
        description = in.readString();
        id = in.readLong();
        // Pairs with writeTypedList: each Permission is rebuilt with its CREATOR in the written
        // order, and a null list reads back as null.
        permissions = in.createTypedArrayList(Permission.CREATOR);
        rejectText = in.readString();
        final String stateName = in.readString();
        // State travels as its constant name, with null kept as null; a name missing from State
        // makes valueOf throw IllegalArgumentException.
        state = null == stateName ? null : State.valueOf(stateName);
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(acceptText);
        dest.writeLong(appId);
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeTypedList(permissions);
        dest.writeString(rejectText);
        // Must stay in step with the readString and valueOf in the parcel constructor.
        dest.writeString(null == state ? null : state.name());
        // token is written last; a field added after it must also be read after token.
        dest.writeString(token);
    }
}
