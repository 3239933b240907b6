package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * {@link LevelUpProvider} definitions for the <code>orders</code> table.
 */
public final class OrderTable implements BaseColumns {

    /**
     * Name of the balance amount column.
     */
    static final String BALANCE_AMOUNT_COLUMN = "balance_amount";

    /**
     * Name of the bundle closed at column.
     */
    private static final String BUNDLE_CLOSED_AT_COLUMN = "bundle_closed_at";

    /**
     * Name of the bundle descriptor column.
     */
    private static final String BUNDLE_DESCRIPTOR_COLUMN = "bundle_descriptor";

    /**
     * Name of the contribution amount column.
     */
    private static final String CONTRIBUTION_AMOUNT_COLUMN = "contribution_amount";

    /**
     * Name of the contribution target name column.
     */
    private static final String CONTRIBUTION_TARGET_NAME_COLUMN = "contribution_target_name";

    /**
     * Name of the created at column.
     */
    static final String CREATED_AT_COLUMN = "created_at";

    /**
     * Name of the credit applied amount column.
     */
    static final String CREDIT_APPLIED_AMOUNT_COLUMN = "credit_applied_amount";

    /**
     * Name of the credit earned amount column.
     */
    private static final String CREDIT_EARNED_AMOUNT_COLUMN = "credit_earned_amount";

    /**
     * The name of the Display Balance Amount column.
     */
    private static final String DISPLAY_BALANCE_AMOUNT_COLUMN = "display_balance_amount";

    /**
     * Name of the location extended address column.
     */
    private static final String LOCATION_EXTENDED_ADDRESS_COLUMN = "location_extended_address";

    /**
     * Name of the location locality column.
     */
    private static final String LOCATION_LOCALITY_COLUMN = "location_locality";

    /**
     * Name of the location name column.
     */
    static final String LOCATION_NAME_COLUMN = "location_name";

    /**
     * Name of the location postal code column.
     */
    private static final String LOCATION_POSTAL_CODE_COLUMN = "location_postal_code";

    /**
     * Name of the location region column.
     */
    private static final String LOCATION_REGION_COLUMN = "location_region";

    /**
     * Name of the location street address column.
     */
    private static final String LOCATION_STREET_ADDRESS_COLUMN = "location_street_address";

    /**
     * Name of the location web service id.
     */
    static final String LOCATION_WEB_SERVICE_ID_COLUMN = "location_id";

    /**
     * Name of the merchant web service id.
     */
    static final String MERCHANT_WEB_SERVICE_ID_COLUMN = "merchant_id";

    /**
     * Name of the merchant name column.
     */
    static final String MERCHANT_NAME_COLUMN = "merchant_name";

    /**
     * Name of the refunded at column.
     */
    static final String REFUNDED_AT_COLUMN = "refunded_at";

    /**
     * Name of the requested spend amount column.
     */
    private static final String REQUESTED_SPEND_AMOUNT_COLUMN = "requested_spend_amount";

    /**
     * Name of the requested total amount column.
     */
    private static final String REQUESTED_TOTAL_AMOUNT_COLUMN = "requested_total_amount";

    /**
     * Name of the spend amount column.
     */
    private static final String SPEND_AMOUNT_COLUMN = "spend_amount";

    /**
     * Name of the tip amount column.
     */
    private static final String TIP_AMOUNT_COLUMN = "tip_amount";

    /**
     * Name of the total amount column.
     */
    static final String TOTAL_AMOUNT_COLUMN = "total_amount";

    /**
     * Name of the transacted at column.
     */
    static final String TRANSACTED_AT_COLUMN = "transacted_at";

    /**
     * Name of the UUID column.
     */
    static final String UUID_COLUMN = "uuid";

    /**
     * Name of the <code>orders</code> table.
     */
    static final String TABLE_NAME = "orders";

    /**
     * Monitor guarding the one-time build of the content URI. Kept private so no outside code can
     * hold it and delay callers.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so a URI published by one thread is seen fully built by every other thread without
     * taking the lock.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init. The first read skips the lock once the URI is cached, and the
        // second read inside the lock stops two threads from both building it.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    // The context is only used on the first call. Later calls return the cached
                    // URI even if a different context is passed.
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    // This table's URI is passed through the table-URI conversion before caching,
                    // unlike tables that cache the raw authority/table path.
                    tempUri = DatabaseHelperUtils.toTableUri(tempUri);

                    cachedUri = tempUri;
                }
            }
        }
        // Returns the local copy, so a single volatile read serves the fast path.
        return tempUri;
    }

    /**
     * Convert an {@link Order} to {@link ContentValues}.
     *
     * @param order the order to convert to {@link ContentValues}.
     * @return the {@link ContentValues}.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Order order) {
        // Fails fast on a null order before any column is written.
        ArgumentChecks.checkNotNull(order, "order");

        final ContentValues map = new ContentValues();

        // Monetary fields are stored as their raw amount. When the value is null the key is left
        // out entirely rather than written as NULL, so an update keeps the existing column value.
        final MonetaryValue balance = order.getBalanceAmount();
        if (balance != null) {
            map.put(BALANCE_AMOUNT_COLUMN, balance.getAmount());
        }

        // Nullable fields here go through putOrNull, so the key is always present, holding either
        // the value or an explicit NULL.
        ContentValuesUtils.putOrNull(map, BUNDLE_CLOSED_AT_COLUMN, order.getBundleClosedAt());

        ContentValuesUtils.putOrNull(map, BUNDLE_DESCRIPTOR_COLUMN, order.getBundleDescriptor());

        final MonetaryValue contributionAmount = order.getContributionAmount();
        if (contributionAmount != null) {
            map.put(CONTRIBUTION_AMOUNT_COLUMN, contributionAmount.getAmount());
        }

        ContentValuesUtils.putOrNull(map, CONTRIBUTION_TARGET_NAME_COLUMN,
                order.getContributionTargetName());

        ContentValuesUtils.putOrNull(map, CREATED_AT_COLUMN, order.getCreatedAt());

        final MonetaryValue creditAmountApplied = order.getCreditAppliedAmount();
        if (creditAmountApplied != null) {
            map.put(CREDIT_APPLIED_AMOUNT_COLUMN, creditAmountApplied.getAmount());
        }

        final MonetaryValue creditEarnedAmount = order.getCreditEarnedAmount();
        if (creditEarnedAmount != null) {
            map.put(CREDIT_EARNED_AMOUNT_COLUMN, creditEarnedAmount.getAmount());
        }

        final MonetaryValue displayBalanceAmount = order.getDisplayBalanceAmount();
        if (displayBalanceAmount != null) {
            map.put(DISPLAY_BALANCE_AMOUNT_COLUMN, displayBalanceAmount.getAmount());
        }

        ContentValuesUtils.putOrNull(map, LOCATION_EXTENDED_ADDRESS_COLUMN,
                order.getLocationExtendedAddress());

        ContentValuesUtils.putOrNull(map, LOCATION_LOCALITY_COLUMN, order.getLocationLocality());

        ContentValuesUtils.putOrNull(map, LOCATION_NAME_COLUMN, order.getLocationName());

        ContentValuesUtils.putOrNull(map, LOCATION_POSTAL_CODE_COLUMN,
                order.getLocationPostalCode());

        ContentValuesUtils.putOrNull(map, LOCATION_REGION_COLUMN, order.getLocationRegion());

        ContentValuesUtils.putOrNull(map, LOCATION_STREET_ADDRESS_COLUMN,
                order.getLocationStreetAddress());

        // The web service ids and the UUID are put directly with no null branch.
        map.put(LOCATION_WEB_SERVICE_ID_COLUMN, order.getLocationWebServiceId());

        map.put(MERCHANT_WEB_SERVICE_ID_COLUMN, order.getMerchantWebServiceId());

        ContentValuesUtils.putOrNull(map, MERCHANT_NAME_COLUMN, order.getMerchantName());

        ContentValuesUtils.putOrNull(map, REFUNDED_AT_COLUMN, order.getRefundedAt());

        final MonetaryValue requestedSpendAmount = order.getRequestedSpendAmount();
        if (requestedSpendAmount != null) {
            map.put(REQUESTED_SPEND_AMOUNT_COLUMN, requestedSpendAmount.getAmount());
        }

        final MonetaryValue requestedTotalAmount = order.getRequestedTotalAmount();
        if (requestedTotalAmount != null) {
            map.put(REQUESTED_TOTAL_AMOUNT_COLUMN, requestedTotalAmount.getAmount());
        }

        final MonetaryValue spendAmount = order.getSpendAmount();
        if (spendAmount != null) {
            map.put(SPEND_AMOUNT_COLUMN, spendAmount.getAmount());
        }

        final MonetaryValue tipAmount = order.getTipAmount();
        if (tipAmount != null) {
            map.put(TIP_AMOUNT_COLUMN, tipAmount.getAmount());
        }

        final MonetaryValue totalAmount = order.getTotalAmount();
        if (totalAmount != null) {
            map.put(TOTAL_AMOUNT_COLUMN, totalAmount.getAmount());
        }

        ContentValuesUtils.putOrNull(map, TRANSACTED_AT_COLUMN, order.getTransactedAt());

        // Like the ids, the UUID is put directly with no null branch.
        map.put(UUID_COLUMN, order.getUuid());

        return map;
    }
}
