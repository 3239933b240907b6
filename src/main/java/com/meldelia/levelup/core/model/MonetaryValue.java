package com.meldelia.levelup.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * An amount of money, held as a whole number of the currency's minor units (cents for US
 * dollars), together with the ISO 4217 code of its currency.
 */
@Value
@AllArgsConstructor
public class MonetaryValue implements Parcelable {

    /**
     * The currency of amounts that are given without one.
     */
    public static final String DEFAULT_CURRENCY_CODE = "USD";

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<MonetaryValue> CREATOR =
            new Parcelable.Creator<MonetaryValue>() {
                @Override
                public MonetaryValue createFromParcel(final Parcel in) {
                    return new MonetaryValue(in);
                }

                @Override
                public MonetaryValue[] newArray(final int size) {
                    return new MonetaryValue[size];
                }
            };

    /**
     * The amount in minor units of the currency, for example 150 for $1.50.
     */
    private final long amount;

    /**
     * The ISO 4217 currency code, for example "USD".
     */
    @NonNull
    private final String currencyCode;

    /**
     * Creates a value in {@link #DEFAULT_CURRENCY_CODE}.
     *
     * @param amount the amount in minor units, for example 150 for $1.50.
     */
    public MonetaryValue(final long amount) {
        // An amount given without a currency is taken as US dollars.
        this(amount, DEFAULT_CURRENCY_CODE);
    }

    /**
     * Reads the fields in the order that {@link #writeToParcel(Parcel, int)} writes them.
     *
     * @param in the parcel to read.
     */
    /* package */ MonetaryValue(final Parcel in) {
        amount = in.readLong();
        currencyCode = in.readString();
    }

    /**
     * Formats the amount with the currency symbol and all the currency's decimal places, in the
     * locale of {@code context}; for example "$1.50" or "$2.00".
     *
     * @param context the context whose locale is used.
     * @return the formatted amount.
     */
    @NonNull
    public String getFormattedAmountWithCurrencySymbol(@NonNull final Context context) {
        return getFormattedAmountWithCurrencySymbol(getLocale(context));
    }

    /**
     * Formats the amount with the currency symbol and all the currency's decimal places; for
     * example "$1.50" or "$2.00".
     *
     * @param locale the locale to format in.
     * @return the formatted amount.
     */
    @NonNull
    public String getFormattedAmountWithCurrencySymbol(@NonNull final Locale locale) {
        return format(locale, currencyCode, amount, false, false);
    }

    /**
     * Formats the amount with the currency symbol, dropping the decimal places when the amount is
     * a whole number of units; for example "$2" for 200 cents, but "$1.50" for 150 cents.
     *
     * @param context the context whose locale is used.
     * @return the formatted amount.
     */
    @NonNull
    public String getFormattedCentStrippedAmountWithCurrencySymbol(
            @NonNull final Context context) {
        return format(getLocale(context), currencyCode, amount, true, false);
    }

    /**
     * Formats an amount with its currency symbol and no decimal places. Parts of a unit are
     * dropped, so 3499 cents shows as "$34".
     *
     * @param locale the locale to format in.
     * @param currencyCode the ISO 4217 currency code of the amount.
     * @param amount the amount in minor units of the currency.
     * @return the formatted amount.
     */
    @NonNull
    public static String getFormattedMoneyNoDecimal(@NonNull final Locale locale,
            @NonNull final String currencyCode, final long amount) {
        return format(locale, currencyCode, amount, false, true);
    }

    /**
     * @param context the context.
     * @return the primary locale of the context's configuration.
     */
    @NonNull
    private static Locale getLocale(@NonNull final Context context) {
        final Locale locale = context.getResources().getConfiguration().locale;
        // Configuration.locale can be null, and the process default is used in that case.
        return null != locale ? locale : Locale.getDefault();
    }

    /**
     * Formats an amount of minor units as a currency string.
     *
     * @param locale the locale to format in.
     * @param currencyCode the ISO 4217 currency code.
     * @param amount the amount in minor units.
     * @param stripWholeCents drop the decimal places when the amount is a whole number of units.
     * @param noDecimal always drop the decimal places, rounding towards zero.
     * @return the formatted amount.
     */
    @NonNull
    private static String format(@NonNull final Locale locale, @NonNull final String currencyCode,
            final long amount, final boolean stripWholeCents, final boolean noDecimal) {
        // Throws IllegalArgumentException for a code that is not a known ISO 4217 currency.
        final Currency currency = Currency.getInstance(currencyCode);
        // Currencies without minor units (such as JPY) report 0; pseudo-currencies report -1.
        final int fractionDigits = Math.max(currency.getDefaultFractionDigits(), 0);
        // Scales minor units to whole units. For example, 150 with 2 digits is 1.50, and 500 JPY
        // with 0 digits stays 500.
        final BigDecimal units = BigDecimal.valueOf(amount, fractionDigits);
        final NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        // Takes the symbol from the amount's currency rather than from the locale's own currency.
        format.setCurrency(currency);

        final int digits;
        if (noDecimal) {
            digits = 0;
        } else if (stripWholeCents && 0 == units.remainder(BigDecimal.ONE).signum()) {
            digits = 0;
        } else {
            digits = fractionDigits;
        }
        // Setting both bounds fixes the digit count, so 2.00 prints as "$2.00" rather than "$2".
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        // Truncates towards zero when digits are dropped: 3499 cents is 34.99 and shows as "$34",
        // and -3499 shows as -34. In every other case the digit count matches the scale and
        // nothing rounds.
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(units);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the parcel constructor: amount first, then the code.
        dest.writeLong(amount);
        dest.writeString(currencyCode);
    }
}
