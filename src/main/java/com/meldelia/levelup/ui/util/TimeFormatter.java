package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats times of day the way the user's device does (12 or 24 hour clock, locale).
 */
public final class TimeFormatter {

    /**
     * @param context the context whose settings to follow.
     * @param date the time.
     * @return the time of day of {@code date}, for example "5:30 PM" or "17:30".
     */
    @NonNull
    public static String format(@NonNull final Context context, @NonNull final Date date) {
        // The format is built anew on each call, so a change to the device's 24-hour setting shows
        // at the next call. Times use the default time zone.
        return DateFormat.getTimeFormat(context).format(date);
    }

    private TimeFormatter() {
        throw new UnsupportedOperationException();
    }
}
