package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * The token encoded in the user's payment code.
 */
@Value
@AllArgsConstructor
public class PaymentToken implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PaymentToken> CREATOR =
            new Parcelable.Creator<PaymentToken>() {
                @Override
                public PaymentToken createFromParcel(final Parcel in) {
                    // Android finds this creator through the public static field named CREATOR, so
                    // renaming that field stops unparceling.
                    return new PaymentToken(in);
                }

                @Override
                public PaymentToken[] newArray(final int size) {
                    return new PaymentToken[size];
                }
            };

    /**
     * An action the user must take before paying, or null.
     */
    @Nullable
    private final String action;

    /**
     * The data encoded in the payment code.
     */
    @NonNull
    private final String data;

    /**
     * The web service ID of the token.
     */
    private final long id;

    /**
     * A message to show with the code, or null.
     */
    @Nullable
    private final String message;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    /* package */ PaymentToken(final Parcel in) {
        // Parcel holds no field names; these reads must match writeToParcel in order and type, or
        // strings are silently swapped.
        action = in.readString();
        data = in.readString();
        id = in.readLong();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeString accepts null, so a null action or message reads back as null.
        dest.writeString(action);
        dest.writeString(data);
        dest.writeLong(id);
        dest.writeString(message);
    }
}
