package com.meldelia.levelup.core.model.paymentmethod;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import lombok.Value;

/**
 * A card in Apple Pay used as the payment method.
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public final class ApplePayCardPaymentMethod extends AbstractPaymentMethod {

    /**
     * The value of {@link #getType()} for this kind of payment method.
     */
    public static final String TYPE = "apple_pay_card";

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ApplePayCardPaymentMethod> CREATOR =
            new Parcelable.Creator<ApplePayCardPaymentMethod>() {
                @Override
                public ApplePayCardPaymentMethod createFromParcel(final Parcel in) {
                    // The parcel holds the common fields from the base class, followed by the
                    // serialized Metadata.
                    return new ApplePayCardPaymentMethod(in);
                }

                @Override
                public ApplePayCardPaymentMethod[] newArray(final int size) {
                    return new ApplePayCardPaymentMethod[size];
                }
            };

    /**
     * The details of an Apple Pay card.
     */
    @Value
    public static class Metadata implements Serializable {
        /**
         * Serialization version.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The card issuer, for example "Visa".
         */
        @NonNull
        private final String issuer;
    }

    /**
     * The details of the payment method.
     */
    @NonNull
    private final Metadata metadata;

    /**
     * @param description the description of the payment method.
     * @param metadata the details of the payment method.
     * @param monthlyBillingDay the billing day of the month, or null.
     * @param monthlyTransactionLimitAmount the monthly billing limit, or null.
     * @param paymentPreferenceType how payments are charged.
     * @param preloadReloadThresholdAmount the balance below which value is reloaded, or null.
     * @param preloadValueAmount the value loaded each time, or null.
     */
    public ApplePayCardPaymentMethod(@NonNull final String description,
            @NonNull final Metadata metadata,
            @Nullable final Integer monthlyBillingDay,
            @Nullable final MonetaryValue monthlyTransactionLimitAmount,
            @NonNull final PaymentPreferenceType paymentPreferenceType,
            @Nullable final MonetaryValue preloadReloadThresholdAmount,
            @Nullable final MonetaryValue preloadValueAmount) {
        super(description, monthlyBillingDay, monthlyTransactionLimitAmount,
                paymentPreferenceType, preloadReloadThresholdAmount, preloadValueAmount);
        // equals and hashCode cover this metadata along with the base fields. Metadata is a Lombok
        // value class, so it compares by its issuer.
        this.metadata = metadata;
    }

    /**
     * Reads a payment method written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    /* package */ ApplePayCardPaymentMethod(final Parcel in) {
        // super(in) must run first. It consumes the common fields, leaving the parcel at the
        // metadata that the base writeToParcel wrote last.
        super(in);
        // readSerializable returns a Serializable; the cast holds because getMetadata here always
        // returns a Metadata. Metadata's serialVersionUID is fixed, so compatible field changes
        // still read back.
        metadata = (Metadata) in.readSerializable();
    }

    @NonNull
    @Override
    public String getType() {
        // Every instance reports the same type, whatever its metadata.
        return TYPE;
    }

    @NonNull
    @Override
    public Metadata getMetadata() {
        // The return type narrows Serializable to Metadata, so callers get the issuer without a
        // cast.
        return metadata;
    }
}
