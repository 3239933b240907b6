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
 * A mobile carrier account, which bills payments to the phone bill, used as the payment method.
 */
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public final class CarrierAccountPaymentMethod extends AbstractPaymentMethod {

    /**
     * The value of {@link #getType()} for this kind of payment method.
     */
    public static final String TYPE = "carrier_account";

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CarrierAccountPaymentMethod> CREATOR =
            new Parcelable.Creator<CarrierAccountPaymentMethod>() {
                @Override
                public CarrierAccountPaymentMethod createFromParcel(final Parcel in) {
                    // The parcel holds the common fields from the base class, followed by the
                    // serialized Metadata with the carrier name.
                    return new CarrierAccountPaymentMethod(in);
                }

                @Override
                public CarrierAccountPaymentMethod[] newArray(final int size) {
                    return new CarrierAccountPaymentMethod[size];
                }
            };

    /**
     * The details of a carrier account.
     */
    @Value
    public static class Metadata implements Serializable {
        /**
         * Serialization version.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The name of the carrier, for example "Sprint".
         */
        @NonNull
        private final String carrierName;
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
    public CarrierAccountPaymentMethod(@NonNull final String description,
            @NonNull final Metadata metadata,
            @Nullable final Integer monthlyBillingDay,
            @Nullable final MonetaryValue monthlyTransactionLimitAmount,
            @NonNull final PaymentPreferenceType paymentPreferenceType,
            @Nullable final MonetaryValue preloadReloadThresholdAmount,
            @Nullable final MonetaryValue preloadValueAmount) {
        super(description, monthlyBillingDay, monthlyTransactionLimitAmount,
                paymentPreferenceType, preloadReloadThresholdAmount, preloadValueAmount);
        // equals and hashCode cover this metadata as well as the base fields. Metadata is a Lombok
        // value class, so two carrier accounts with the same carrier name have equal metadata.
        this.metadata = metadata;
    }

    /**
     * Reads a payment method written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    /* package */ CarrierAccountPaymentMethod(final Parcel in) {
        // The base constructor must run first. It reads the common fields in their written order,
        // so the next item in the parcel is the metadata.
        super(in);
        // The cast holds because getMetadata here always returns a Metadata. With serialVersionUID
        // fixed at 1, compatible changes to Metadata's fields still read back.
        metadata = (Metadata) in.readSerializable();
    }

    @NonNull
    @Override
    public String getType() {
        // The same constant for every instance of this class.
        return TYPE;
    }

    @NonNull
    @Override
    public Metadata getMetadata() {
        // Narrowing the return type to Metadata spares callers a cast from Serializable.
        return metadata;
    }
}
