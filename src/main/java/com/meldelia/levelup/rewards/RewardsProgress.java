package com.meldelia.levelup.rewards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.Locale;

/**
 * The user's spend-based loyalty progress at a merchant, ready for display: the amounts in cents,
 * the currency and locale to format them in, and the progress towards the next reward. When the
 * previously shown loyalty is given, the progress and spend it showed are kept too, so a view can
 * animate from the old progress to the new one (and see when a reward was earned in between).
 */
public class RewardsProgress implements RewardItem {

    /**
     * The loyalty this progress is for.
     */
    @NonNull
    public final Loyalty loyalty;

    /**
     * The locale to format amounts in.
     */
    @NonNull
    public final Locale locale;

    /**
     * The ISO 4217 code of the currency of the amounts.
     */
    @NonNull
    public final String currencyCode;

    /**
     * The amount to spend to earn a reward, in cents.
     */
    public final long spendGoal;

    /**
     * The amount left to spend before the next reward, in cents.
     */
    public final long spendRemaining;

    /**
     * The value of the reward earned by spending {@link #spendGoal}, in cents.
     */
    public final long earnAmount;

    /**
     * The total the user has spent at the merchant, in cents.
     */
    public final long spendAmount;

    /**
     * The progress towards the next reward, from 0 to 1.
     */
    public final float progress;

    /**
     * The progress that was shown before, from 0 to 1; equal to {@link #progress} if nothing was
     * shown before.
     */
    public final float lastProgress;

    /**
     * The total spent that was shown before, in cents; equal to {@link #spendAmount} if nothing
     * was shown before.
     */
    public final long lastSpendAmount;

    /**
     * The credit available to the user at the merchant, in cents.
     */
    private final long availableCredit;

    /**
     * Creates the progress for a loyalty shown for the first time.
     *
     * @param context the context whose locale is used for formatting.
     * @param loyalty the loyalty.
     */
    public RewardsProgress(@NonNull final Context context, @NonNull final Loyalty loyalty) {
        this(context, loyalty, null);
    }

    /**
     * Creates the progress for a loyalty that replaces one shown before.
     *
     * @param context the context whose locale is used for formatting.
     * @param loyalty the loyalty.
     * @param previousLoyalty the loyalty shown before, or null if there was none.
     */
    public RewardsProgress(@NonNull final Context context, @NonNull final Loyalty loyalty,
            @Nullable final Loyalty previousLoyalty) {
        this.loyalty = loyalty;
        // A null configuration locale falls back to the default locale.
        final Locale contextLocale = context.getResources().getConfiguration().locale;
        locale = null != contextLocale ? contextLocale : Locale.getDefault();
        // One currency is used for all amounts. It is taken from the first amount that is not
        // null.
        currencyCode = currencyCodeOf(loyalty);
        // A missing amount counts as 0 cents, so a loyalty with no goal gives a spendGoal of 0.
        spendGoal = amountOf(loyalty.getShouldSpend());
        spendRemaining = amountOf(loyalty.getSpendRemaining());
        earnAmount = amountOf(loyalty.getWillEarn());
        spendAmount = amountOf(loyalty.getTotalVolume());
        // Clamped to 0..1: 45 gives 0.45, 120 gives 1 and -3 gives 0. Unlike in CampaignProgress,
        // 1 can be reached here.
        progress = progressOf(loyalty);
        availableCredit = amountOf(loyalty.getPotentialCredit());

        // With no previous loyalty, the last values equal the current ones, so there is nothing to
        // animate.
        if (null == previousLoyalty) {
            lastProgress = progress;
            lastSpendAmount = spendAmount;
        } else {
            // Only progress and total spend are taken from the previous loyalty. A view compares
            // them with the current values.
            lastProgress = progressOf(previousLoyalty);
            lastSpendAmount = amountOf(previousLoyalty.getTotalVolume());
        }
    }

    /**
     * @return the credit available to the user at the merchant, formatted with the currency
     *         symbol, for example "$5.00".
     */
    @NonNull
    public String getFormattedAvailableCredit() {
        return new MonetaryValue(availableCredit, currencyCode)
                .getFormattedAmountWithCurrencySymbol(locale);
    }

    /**
     * @param value an amount, or null.
     * @return the amount in cents, or 0 for null.
     */
    private static long amountOf(@Nullable final MonetaryValue value) {
        // Null means no amount was given. Mapping it to 0 lets the fields be plain longs.
        return null == value ? 0L : value.getAmount();
    }

    /**
     * @param loyalty the loyalty.
     * @return the progress towards the next reward, from 0 to 1.
     */
    private static float progressOf(@NonNull final Loyalty loyalty) {
        // The percentage is clamped to 0..100 before it is scaled, so the result always lies in
        // 0..1 and 100 gives exactly 1.
        return Math.max(0, Math.min(100, loyalty.getProgressPercentage())) / 100f;
    }

    /**
     * @param loyalty the loyalty.
     * @return the currency of the loyalty's amounts.
     */
    @NonNull
    private static String currencyCodeOf(@NonNull final Loyalty loyalty) {
        // Order matters: the spend goal's currency wins, then earn, remaining and credit. The
        // total volume is not consulted.
        final MonetaryValue[] values = {loyalty.getShouldSpend(), loyalty.getWillEarn(),
                loyalty.getSpendRemaining(), loyalty.getPotentialCredit()};
        for (final MonetaryValue value : values) {
            if (null != value) {
                return value.getCurrencyCode();
            }
        }
        // When every amount is null, the default currency is used, and the amounts are then all 0.
        return MonetaryValue.DEFAULT_CURRENCY_CODE;
    }
}
