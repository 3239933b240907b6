package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.ApplePayCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CarrierAccountPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.core.storage.provider.PaymentMethodTable;

/**
 * Builds {@link AbstractPaymentMethod}s from rows of the {@code payment_methods} table, as
 * {@link PaymentMethodTable#toContentValues(AbstractPaymentMethod)} writes them. The
 * {@code type} column picks the subclass, whose metadata is the serialized {@code metadata} BLOB;
 * the amounts are in cents.
 */
public final class PaymentMethodCursorFactory
        extends AbstractCursorModelFactory<AbstractPaymentMethod> {

    /**
     * @param context the context the payment methods are read in.
     */
    public PaymentMethodCursorFactory(@NonNull final Context context) {
        super(context);
    }

    /**
     * @throws IllegalArgumentException if the stored type or payment preference type is unknown,
     * or the metadata is not that of the type.
     */
    @NonNull
    @Override
    protected AbstractPaymentMethod createFrom(@NonNull final Cursor cursor) {
        // The type is read first because it picks both the subclass and the class the metadata
        // BLOB is deserialized as.
        final String type = getString(cursor, PaymentMethodTable.TYPE_COLUMN);
        final String description = getString(cursor, "description");
        // Fields shared by every payment method are read once here, and each subclass constructor
        // takes them in the same order.
        final Integer monthlyBillingDay = getNullableInt(cursor, "monthly_billing_day");
        final MonetaryValue monthlyTransactionLimit =
                getMonetaryValue(cursor, "monthly_transaction_limit_amount");
        // valueOf throws IllegalArgumentException for an unknown name, or NullPointerException for
        // a null column, before the type is checked.
        final PaymentPreferenceType preferenceType =
                PaymentPreferenceType.valueOf(getString(cursor, "payment_preference_type"));
        final MonetaryValue preloadReloadThreshold =
                getMonetaryValue(cursor, "preload_reload_threshold_amount");
        final MonetaryValue preloadValue = getMonetaryValue(cursor, "preload_value_amount");

        final AbstractPaymentMethod paymentMethod;
        // Calling equals on the constant means a null type does not throw here; it falls through
        // to the unknown-type exception.
        if (CreditCardPaymentMethod.TYPE.equals(type)) {
            paymentMethod = new CreditCardPaymentMethod(description,
                    getMetadata(cursor, CreditCardPaymentMethod.Metadata.class),
                    monthlyBillingDay, monthlyTransactionLimit, preferenceType,
                    preloadReloadThreshold, preloadValue);
        } else if (DebitCardPaymentMethod.TYPE.equals(type)) {
            paymentMethod = new DebitCardPaymentMethod(description,
                    getMetadata(cursor, DebitCardPaymentMethod.Metadata.class),
                    monthlyBillingDay, monthlyTransactionLimit, preferenceType,
                    preloadReloadThreshold, preloadValue);
        } else if (ApplePayCardPaymentMethod.TYPE.equals(type)) {
            paymentMethod = new ApplePayCardPaymentMethod(description,
                    getMetadata(cursor, ApplePayCardPaymentMethod.Metadata.class),
                    monthlyBillingDay, monthlyTransactionLimit, preferenceType,
                    preloadReloadThreshold, preloadValue);
        } else if (CarrierAccountPaymentMethod.TYPE.equals(type)) {
            paymentMethod = new CarrierAccountPaymentMethod(description,
                    getMetadata(cursor, CarrierAccountPaymentMethod.Metadata.class),
                    monthlyBillingDay, monthlyTransactionLimit, preferenceType,
                    preloadReloadThreshold, preloadValue);
        } else {
            // An unrecognized type fails the whole read instead of skipping the row. Each new
            // payment method subclass needs its own branch above.
            throw new IllegalArgumentException("Unknown payment method type: " + type);
        }

        return paymentMethod;
    }

    /**
     * @param <M> the type of the metadata.
     * @param cursor a cursor on a payment method row.
     * @param type the metadata class of the row's payment method type.
     * @return the row's metadata.
     * @throws IllegalArgumentException if the row holds no metadata of {@code type}.
     */
    @NonNull
    private static <M extends java.io.Serializable> M getMetadata(@NonNull final Cursor cursor,
            @NonNull final Class<M> type) {
        final M metadata = getSerialized(cursor, "metadata", type);
        // Null metadata is rejected, so no subclass is built without metadata.
        if (null == metadata) {
            throw new IllegalArgumentException("Missing payment method metadata");
        }

        return metadata;
    }
}
