package com.meldelia.levelup.core.storage.provider;

import static com.meldelia.levelup.core.util.NullUtils.requireNonNull;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.ArgumentChecks;

/**
 * Contract for the content provider model.
 */
public final class LoyaltiesContract implements BaseColumns {

    /**
     * The {@link Uri} for the loyalties table.
     */
    private static volatile Uri loyaltiesUri = null;

    /**
     * Used for synchronization.
     */
    private static final Object[] lock = new Object[0];

    /**
     * The name of the ID column.
     */
    public static final String idColumn = requireNonNull(BaseColumns._ID);

    /**
     * Get the loyalties {@link Uri}.
     *
     * @return the {@link Uri}
     */
    @NonNull
    @CheckResult
    public static Uri getLoyaltiesUri(@NonNull final Context context) {
        Uri result = loyaltiesUri;
        if (result == null) {
            synchronized (lock) {
                result = loyaltiesUri;
                if (result == null) {
                    result = requireNonNull(LevelUpProvider.getAuthorityUri(context).buildUpon()
                            .appendPath("loyalties").build());
                    loyaltiesUri = result;
                }
            }
        }
        return result;
    }

    /**
     * Get a {@link android.content.ContentValues} representation of a loyalty.
     *
     * @param loyalty the loyalty to convert to a map of content values.
     * @return the {@link android.content.ContentValues} representation of {@code loyalty}.
     */
    @NonNull
    @CheckResult
    public static ContentValues toContentValues(@NonNull final Loyalty loyalty) {
        // Throws right away on null instead of failing later in a getter.
        ArgumentChecks.checkNotNull(loyalty, "loyalty");

        // The initial capacity is only a sizing hint. Absent monetary values are skipped, so fewer
        // than nine entries may be stored.
        final ContentValues values = new ContentValues(9);

        values.put("loyalty_enabled", loyalty.isLoyaltyEnabled());
        putMonetaryValue(values, "merchant_earn_amount", loyalty.getWillEarn());
        putMonetaryValue(values, "merchant_spend_amount", loyalty.getShouldSpend());

        final Long merchantWebServiceId = loyalty.getMerchantWebServiceId();
        // merchant_id is written as an explicit NULL, so an update clears any stored id.
        if (merchantWebServiceId == null) {
            values.putNull("merchant_id");
        } else {
            values.put("merchant_id", merchantWebServiceId);
        }

        values.put("orders_count", loyalty.getOrdersCount());
        putMonetaryValue(values, "potential_credit_amount", loyalty.getPotentialCredit());
        values.put("progress_percentage", loyalty.getProgressPercentage());
        putMonetaryValue(values, "savings_amount", loyalty.getSavings());
        putMonetaryValue(values, "spend_remaining_amount", loyalty.getSpendRemaining());
        putMonetaryValue(values, "total_volume_amount", loyalty.getTotalVolume());

        return values;
    }

    /**
     * Put the amount of {@code monetaryValue} into {@code values} under {@code columnName}, if
     * it is not null.
     *
     * @param values the map to put into.
     * @param columnName the column name to associate the amount with.
     * @param monetaryValue the value to put into the map.
     */
    private static void putMonetaryValue(@NonNull final ContentValues values,
            @NonNull final String columnName, @Nullable final MonetaryValue monetaryValue) {
        // A null amount leaves the column out of the map. On update the stored value is kept, and
        // on insert the column default applies.
        if (monetaryValue != null) {
            values.put(columnName, monetaryValue.getAmount());
        }
    }
}
