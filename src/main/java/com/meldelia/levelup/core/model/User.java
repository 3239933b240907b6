package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * The signed-in user.
 */
@Value
@AllArgsConstructor
public class User implements Parcelable {
    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<User> CREATOR =
            new Parcelable.Creator<User>() {
                @Override
                public User createFromParcel(final Parcel in) {
                    return new User(in);
                }

                @Override
                public User[] newArray(final int size) {
                    return new User[size];
                }
            };

    /**
     * A user's gender. The order matches the gender labels shown to the user.
     */
    public enum Gender {
        /**
         * Male.
         */
        @SerializedName("male")
        MALE,

        /**
         * Female.
         */
        @SerializedName("female")
        FEMALE
    }

    /**
     * The date of birth, or null.
     */
    @Nullable
    private final String bornAt;

    /**
     * Whether the account is connected to Facebook.
     */
    private final boolean connectedToFacebook;

    /**
     * Custom attributes of the user, or null.
     */
    @Nullable
    private final Map<String, String> customAttributes;

    /**
     * Whether the user may only pay with a debit card.
     */
    private final boolean debitCardOnly;

    /**
     * The e-mail address, or null.
     */
    @Nullable
    private final String email;

    /**
     * The first name, or null.
     */
    @Nullable
    private final String firstName;

    /**
     * The gender, or null.
     */
    @Nullable
    private final Gender gender;

    /**
     * The credit usable at every merchant, or null.
     */
    @Nullable
    private final MonetaryValue globalCredit;

    /**
     * The web service ID of the user, or null.
     */
    @Nullable
    private final Long id;

    /**
     * The last name, or null.
     */
    @Nullable
    private final String lastName;

    /**
     * The number of merchants visited.
     */
    private final int merchantsVisitedCount;

    /**
     * The number of orders made.
     */
    private final int ordersCount;

    /**
     * The phone number, or null.
     */
    @Nullable
    private final String phone;

    /**
     * When the terms were accepted, or null.
     */
    @Nullable
    private final String termsAcceptedAt;

    /**
     * The total saved, or null.
     */
    @Nullable
    private final MonetaryValue totalSavings;

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes
     * them.
     *
     * @param in the parcel to read.
     */
    @SuppressWarnings("unchecked")
    /* package */ User(final Parcel in) {
        bornAt = in.readString();
        connectedToFacebook = 0 != in.readInt();
        // readHashMap returns a raw HashMap whatever Map type was written, hence the unchecked
        // suppression; a null map written by writeMap reads back as null.
        customAttributes = in.readHashMap(String.class.getClassLoader());
        debitCardOnly = 0 != in.readInt();
        email = in.readString();
        firstName = in.readString();
        final String genderName = in.readString();
        // Gender travels by constant name such as MALE, not by its Gson name; null stays null, and
        // a name missing from Gender makes valueOf throw IllegalArgumentException.
        gender = null == genderName ? null : Gender.valueOf(genderName);
        // writeParcelable writes the class name before the value, so a null credit reads back as
        // null; the class loader lets MonetaryValue be found.
        globalCredit = in.readParcelable(MonetaryValue.class.getClassLoader());
        // id is a nullable Long, so it uses writeValue and readValue instead of writeLong; a null
        // id survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        lastName = in.readString();
        // merchantsVisitedCount and ordersCount are adjacent ints told apart only by position.
        merchantsVisitedCount = in.readInt();
        ordersCount = in.readInt();
        phone = in.readString();
        termsAcceptedAt = in.readString();
        totalSavings = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fifteen fields; the order here and in the parcel constructor must match exactly.
        dest.writeString(bornAt);
        dest.writeInt(connectedToFacebook ? 1 : 0);
        dest.writeMap(customAttributes);
        dest.writeInt(debitCardOnly ? 1 : 0);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(null == gender ? null : gender.name());
        dest.writeParcelable(globalCredit, flags);
        dest.writeValue(id);
        dest.writeString(lastName);
        dest.writeInt(merchantsVisitedCount);
        dest.writeInt(ordersCount);
        dest.writeString(phone);
        dest.writeString(termsAcceptedAt);
        dest.writeParcelable(totalSavings, flags);
    }
}
