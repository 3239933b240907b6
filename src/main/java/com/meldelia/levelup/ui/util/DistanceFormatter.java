package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.DistanceUnit;
import com.meldelia.levelup.core.util.DistanceUtils;
import com.meldelia.levelup.ui.StringResources;

import java.text.NumberFormat;

/**
 * Formats distances for the user, in the unit the app shows ("0.3 miles", "1 mile"), with at most
 * one decimal.
 */
public final class DistanceFormatter {

    /**
     * The most decimals shown.
     */
    private static final int MAX_FRACTION_DIGITS = 1;

    /**
     * @param context the context to read the unit's name with.
     * @param meters a distance in meters, as {@link android.location.Location#distanceTo} gives.
     * @param unit the unit to show it in.
     * @return the distance in {@code unit}, for example "2.5 miles".
     */
    @NonNull
    public static String format(@NonNull final Context context, final float meters,
            @NonNull final DistanceUnit unit) {
        // Converting first means the number and its plural form both come from the value in the
        // shown unit, never from the meters.
        return formatInUnit(context, DistanceUtils.convert(meters, unit), unit);
    }

    /**
     * @param context the context to read the unit's name with.
     * @param meters a distance in meters.
     * @param unit the unit to show it in.
     * @return the same as {@link #format(Context, float, DistanceUnit)}.
     */
    @NonNull
    public static String formatDistance(@NonNull final Context context, final float meters,
            @NonNull final DistanceUnit unit) {
        return format(context, meters, unit);
    }

    /**
     * @param context the context to read the unit's name with.
     * @param sectionDistance the bound of a list section, already in {@code unit} (see
     * {@link DistanceUtils#getDistanceBucket(float)}).
     * @param unit the unit of {@code sectionDistance}.
     * @return the bound, for example "5 miles".
     */
    @NonNull
    public static String formatSectionDistance(@NonNull final Context context,
            @NonNull final Float sectionDistance, @NonNull final DistanceUnit unit) {
        return formatInUnit(context, sectionDistance.floatValue(), unit);
    }

    /**
     * @param context the context to read the unit's name with.
     * @param distance a distance in {@code unit}.
     * @param unit the unit.
     * @return the distance with the unit's name.
     */
    @NonNull
    private static String formatInUnit(@NonNull final Context context, final float distance,
            @NonNull final DistanceUnit unit) {
        // A new instance on each call keeps callers from sharing its settings. It uses the
        // device's locale, so the decimal separator follows it, for example "1,5" rather than
        // "1.5".
        final NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Rounds to one decimal, so 0.96 shows as "1" and 2.04 shows as "2".
        numberFormat.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
        final String number = numberFormat.format(distance);
        // The plural form follows the number as shown: "1 mile" (also for 0.98, shown as 1), but
        // "1.2 miles" and "0 miles".
        final int quantity = number.equals(numberFormat.format(1L)) ? 1 : 2;
        // Quantity 2 picks the "other" form of the plurals in English. The shown number string is
        // the format argument, so the raw float never appears.
        return context.getResources().getQuantityString(getPluralsId(unit), quantity, number);
    }

    /**
     * @param unit a unit.
     * @return the id of the plurals that name it.
     */
    private static int getPluralsId(@NonNull final DistanceUnit unit) {
        // Any unit without its own case falls to the default and gets the mile plurals.
        switch (unit) {
            case MILE:
            default:
                return StringResources.levelup_mile;
        }
    }

    /**
     * Throwing keeps even a reflective call from making an instance of this holder of static
     * methods.
     */
    private DistanceFormatter() {
        throw new UnsupportedOperationException();
    }
}
