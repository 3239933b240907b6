package com.meldelia.levelup.core.model.paymentmethod;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

/**
 * The user's payment method: what payments are charged to, and how. Each kind of payment method
 * is a subclass, named by {@link #getType()}, with its own {@link #getMetadata() metadata}.
 */
@Getter
@ToString
@EqualsAndHashCode
public abstract class AbstractPaymentMethod implements Parcelable {

    /**
     * The description of the payment method, for example "Visa ending in 1234".
     */
    @NonNull
    private final String description;

    /**
     * The day of the month payments are billed on, for
     * {@link PaymentPreferenceType#MONTHLY_BILLING}, or null.
     */
    @Nullable
    private final Integer monthlyBillingDay;

    /**
     * The most that may be billed in a month, for {@link PaymentPreferenceType#MONTHLY_BILLING},
     * or null.
     */
    @Nullable
    private final MonetaryValue monthlyTransactionLimitAmount;

    /**
     * How payments are charged.
     */
    @NonNull
    private final PaymentPreferenceType paymentPreferenceType;

    /**
     * The balance below which value is reloaded, for {@link PaymentPreferenceType#PRELOAD}, or
     * null.
     */
    @Nullable
    private final MonetaryValue preloadReloadThresholdAmount;

    /**
     * The value loaded each time, for {@link PaymentPreferenceType#PRELOAD}, or null.
     */
    @Nullable
    private final MonetaryValue preloadValueAmount;

    /**
     * @param description the description of the payment method.
     * @param monthlyBillingDay the billing day of the month, or null.
     * @param monthlyTransactionLimitAmount the monthly billing limit, or null.
     * @param paymentPreferenceType how payments are charged.
     * @param preloadReloadThresholdAmount the balance below which value is reloaded, or null.
     * @param preloadValueAmount the value loaded each time, or null.
     */
    protected AbstractPaymentMethod(@NonNull final String description,
            @Nullable final Integer monthlyBillingDay,
            @Nullable final MonetaryValue monthlyTransactionLimitAmount,
            @NonNull final PaymentPreferenceType paymentPreferenceType,
            @Nullable final MonetaryValue preloadReloadThresholdAmount,
            @Nullable final MonetaryValue preloadValueAmount) {
        this.description = description;
        this.monthlyBillingDay = monthlyBillingDay;
        this.monthlyTransactionLimitAmount = monthlyTransactionLimitAmount;
        this.paymentPreferenceType = paymentPreferenceType;
        this.preloadReloadThresholdAmount = preloadReloadThresholdAmount;
        this.preloadValueAmount = preloadValueAmount;
    }

    /**
     * Reads the common fields in the order that {@link #writeToParcel(Parcel, int)} writes them;
     * a subclass then reads its metadata.
     *
     * @param in the parcel to read.
     */
    protected AbstractPaymentMethod(final Parcel in) {
        // The common fields are read in the order writeToParcel writes them. The metadata is
        // written last and left for the subclass, which reads it after this constructor returns.
        description = in.readString();
        // writeValue and readValue keep a null billing day; readInt could not.
        monthlyBillingDay = (Integer) in.readValue(Integer.class.getClassLoader());
        // A null amount is written as a null Parcelable and read back as null. MonetaryValue's
        // class loader lets its creator be found.
        monthlyTransactionLimitAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        // The preference type is written with name(), so renaming a constant breaks reading
        // parcels written before the rename.
        paymentPreferenceType = PaymentPreferenceType.valueOf(in.readString());
        preloadReloadThresholdAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        preloadValueAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
    }

    /**
     * @return the kind of payment method, as the API names it, for example "credit_card".
     */
    @NonNull
    public abstract String getType();

    /**
     * @return the details that depend on the kind of payment method.
     */
    @NonNull
    public abstract Serializable getMetadata();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the common fields, then the metadata with {@link Parcel#writeSerializable}.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(description);
        dest.writeValue(monthlyBillingDay);
        dest.writeParcelable(monthlyTransactionLimitAmount, flags);
        dest.writeString(paymentPreferenceType.name());
        dest.writeParcelable(preloadReloadThresholdAmount, flags);
        dest.writeParcelable(preloadValueAmount, flags);
        // Metadata comes last so a subclass can read it with readSerializable once the base
        // constructor has consumed the common fields. Each getMetadata must return a Serializable
        // that its subclass casts back to the same type.
        dest.writeSerializable(getMetadata());
    }
}
