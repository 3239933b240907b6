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
 * A credit card used as the payment method.
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public final class CreditCardPaymentMethod extends AbstractPaymentMethod {

    /**
     * The value of {@link #getType()} for this kind of payment method.
     */
    public static final String TYPE = "credit_card";

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CreditCardPaymentMethod> CREATOR =
            new Parcelable.Creator<CreditCardPaymentMethod>() {
                @Override
                public CreditCardPaymentMethod createFromParcel(final Parcel in) {
                    // The parcel holds the common fields from the base class, followed by the
                    // serialized Metadata.
                    return new CreditCardPaymentMethod(in);
                }

                @Override
                public CreditCardPaymentMethod[] newArray(final int size) {
                    return new CreditCardPaymentMethod[size];
                }
            };

    /**
     * The details of a credit card.
     */
    @Value
    public static class Metadata implements Serializable {
        /**
         * Serialization version.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The expiration month, 1 to 12.
         */
        private final int expirationMonth;

        /**
         * The four-digit expiration year.
         */
        private final int expirationYear;

        /**
         * The card issuer, for example "Visa".
         */
        @NonNull
        private final String issuer;

        /**
         * The last four digits of the card number.
         */
        @NonNull
        private final String last4;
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
    public CreditCardPaymentMethod(@NonNull final String description,
            @NonNull final Metadata metadata,
            @Nullable final Integer monthlyBillingDay,
            @Nullable final MonetaryValue monthlyTransactionLimitAmount,
            @NonNull final PaymentPreferenceType paymentPreferenceType,
            @Nullable final MonetaryValue preloadReloadThresholdAmount,
            @Nullable final MonetaryValue preloadValueAmount) {
        super(description, monthlyBillingDay, monthlyTransactionLimitAmount,
                paymentPreferenceType, preloadReloadThresholdAmount, preloadValueAmount);
        // equals and hashCode cover this metadata as well as the base fields. Metadata is a Lombok
        // value class, so two cards with the same expiration, issuer and last four digits have
        // equal metadata.
        this.metadata = metadata;
    }

    /**
     * Reads a payment method written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    /* package */ CreditCardPaymentMethod(final Parcel in) {
        // The base constructor must run first. It consumes the common fields in their written
        // order, leaving the parcel at the metadata the base writeToParcel wrote last.
        super(in);
        // The cast holds because getMetadata here always returns a Metadata. Metadata's
        // serialVersionUID is fixed at 1, so compatible changes to its fields still read back.
        metadata = (Metadata) in.readSerializable();
    }

    @NonNull
    @Override
    public String getType() {
        // Every instance reports this same type.
        return TYPE;
    }

    @NonNull
    @Override
    public Metadata getMetadata() {
        // The return type narrows Serializable to Metadata, so callers reach the expiration,
        // issuer and last four digits without a cast.
        return metadata;
    }
}
