package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.storage.ContentSerializer;

import java.io.Serializable;

/**
 * {@link LevelUpProvider} definitions for the <code>payment_methods</code> table.
 */

public final class PaymentMethodTable implements BaseColumns {

    /**
     * Name of the description column.
     */
    private static final String DESCRIPTION_COLUMN = "description";

    /**
     * The column name of the metadata property.
     */
    private static final String METADATA_COLUMN = "metadata";

    /**
     * The name of the Monthly Billing Day column.
     */
    private static final String MONTHLY_BILLING_DAY_COLUMN = "monthly_billing_day";

    /**
     * The column name of the monthly transaction limit amount.
     */
    private static final String MONTHLY_TRANSACTION_LIMIT_AMOUNT_COLUMN =
            "monthly_transaction_limit_amount";

    /**
     * The column name of the payment preference type.
     */
    private static final String PAYMENT_PREFERENCE_TYPE_COLUMN = "payment_preference_type";

    /**
     * The column name of the preload reload threshold amount property.
     */
    private static final String PRELOAD_RELOAD_THRESHOLD_AMOUNT_COLUMN =
            "preload_reload_threshold_amount";

    /**
     * The column name of the preload value amount property.
     */
    private static final String PRELOAD_VALUE_AMOUNT_COLUMN = "preload_value_amount";

    /**
     * Name of the type column.
     */
    public static final String TYPE_COLUMN = "type";

    /**
     * Name of the <code>payment_methods</code> table.
     */
    public static final String TABLE_NAME = "payment_methods";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init, the same as the other tables. No table-URI conversion is
        // applied here.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * @param paymentMethod the payment method.
     * @return the content values
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final AbstractPaymentMethod paymentMethod) {
        // Sized for the eight columns written below.
        final ContentValues cv = new ContentValues(8);

        cv.put(DESCRIPTION_COLUMN, paymentMethod.getDescription());
        // The metadata is cast to Serializable. A metadata object that is not Serializable throws
        // ClassCastException here.
        cv.put(METADATA_COLUMN,
                ContentSerializer.toString((Serializable) paymentMethod.getMetadata()));
        cv.put(TYPE_COLUMN, paymentMethod.getType());

        ContentValuesUtils.putOrNull(cv, MONTHLY_TRANSACTION_LIMIT_AMOUNT_COLUMN,
                paymentMethod.getMonthlyTransactionLimitAmount());

        // Stored by enum name. A null preference type throws NullPointerException before the put.
        cv.put(PAYMENT_PREFERENCE_TYPE_COLUMN, paymentMethod.getPaymentPreferenceType().name());

        ContentValuesUtils.putOrNull(cv, PRELOAD_RELOAD_THRESHOLD_AMOUNT_COLUMN,
                paymentMethod.getPreloadReloadThresholdAmount());

        ContentValuesUtils.putOrNull(cv, PRELOAD_VALUE_AMOUNT_COLUMN,
                paymentMethod.getPreloadValueAmount());

        ContentValuesUtils.putOrNull(cv, MONTHLY_BILLING_DAY_COLUMN,
                paymentMethod.getMonthlyBillingDay());

        return cv;
    }
}
