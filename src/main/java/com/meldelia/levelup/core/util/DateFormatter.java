package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the ISO 8601 dates of the API and of the database, e.g.
 * {@code 2014-04-07T15:09:14+00:00}.
 * <p>
 * {@link #format(Date)} always writes UTC and a fixed width, so stored dates compare as text in
 * time order (the database prunes rows with {@code last_updated < ?}). The parsers accept an
 * offset written as {@code Z}, {@code +hh:mm}, {@code +hhmm} or {@code +hh}, fractions of a second
 * (which are dropped) and dates without a time or an offset.
 */
public final class DateFormatter {

    /**
     * Pattern of the date formats: offsets are parsed in the {@code +hhmm} form that every
     * {@link SimpleDateFormat} knows.
     */
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Pattern for a date and time that has no offset, read in the time zone of the given format.
     */
    private static final String PATTERN_NO_OFFSET = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The parts of an ISO 8601 date: the date, the time (optional, seconds optional, fraction
     * dropped) and the offset (optional).
     */
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})"
                    + "(?:[T ](\\d{2}:\\d{2})(:\\d{2})?(?:[.,]\\d+)?)?"
                    + "\\s*(Z|z|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * The time zone that dates are written in.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * @return the time zone that dates are written in, UTC; calendar days such as birth dates
     * are kept in it so that they don't shift with the device's zone.
     */
    @NonNull
    public static TimeZone getTimeZone() {
        // TimeZone is mutable; handing out a clone keeps a caller's change from reaching every
        // format built later.
        return (TimeZone) UTC.clone();
    }

    /**
     * @return a new format of the API's dates, in {@link #getTimeZone()}. It is not shared, as
     * date formats are not thread safe.
     */
    @NonNull
    public static DateFormat createDateFormat() {
        final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(getTimeZone());
        // Non-lenient parsing rejects out-of-range fields, e.g. month 13, instead of rolling them
        // into the next year.
        format.setLenient(false);
        return format;
    }

    /**
     * @return a new format of the API's dates, in {@link #getTimeZone()}.
     * @see #createDateFormat()
     */
    @NonNull
    public static DateFormat newDateFormat() {
        return createDateFormat();
    }

    /**
     * @param date a point in time.
     * @return it as ISO 8601 in UTC, e.g. {@code 2014-04-07T19:09:14+00:00}.
     */
    @NonNull
    public static String format(@NonNull final Date date) {
        final String text = createDateFormat().format(date);
        // +0000 -> +00:00
        final int split = text.length() - 2;
        // The Z pattern writes +0000: "2014-04-07T19:09:14+0000" has length 24, split 22, giving
        // "2014-04-07T19:09:14+00" + ":" + "00". Format and parse patterns must stay in step with
        // this.
        return text.substring(0, split) + ':' + text.substring(split);
    }

    /**
     * @param text an ISO 8601 date.
     * @param timeZone the time zone of a date written without an offset.
     * @return the date.
     * @throws ParseException if {@code text} is {@code null} or not a date.
     */
    @NonNull
    public static Date parse(@Nullable final String text, @NonNull final TimeZone timeZone)
            throws ParseException {
        final DateFormat format = createDateFormat();
        // The zone only applies to text without an offset; a written offset overrides it.
        format.setTimeZone(timeZone);
        return parseDate(text, format);
    }

    /**
     * @param text an ISO 8601 date.
     * @param format a format from {@link #createDateFormat()}; a date without an offset is read
     * in its time zone.
     * @return the date.
     * @throws ParseException if {@code text} is {@code null} or not a date.
     */
    @NonNull
    public static Date parseDate(@Nullable final String text, @NonNull final DateFormat format)
            throws ParseException {
        if (null == text) {
            throw new ParseException("No date to parse", 0);
        }

        final String trimmed = text.trim();
        final Matcher matcher = ISO_8601.matcher(trimmed);
        if (!matcher.matches()) {
            // Text the pattern rejects is given to the format unchanged, so any ParseException
            // comes from it.
            return format.parse(trimmed);
        }

        // Rebuilt as yyyy-MM-ddTHH:mm:ss: "2014-04-07 15:09Z" becomes "2014-04-07T15:09:00+0000".
        // The fraction group doesn't capture, so milliseconds are lost.
        final StringBuilder canonical = new StringBuilder(matcher.group(1)).append('T');
        if (null == matcher.group(2)) {
            // A date with no time is taken as midnight.
            canonical.append("00:00:00");
        } else {
            canonical.append(matcher.group(2));
            canonical.append(null == matcher.group(3) ? ":00" : matcher.group(3));
        }

        final String offset = matcher.group(4);
        if (null == offset) {
            // Made per call because SimpleDateFormat is not thread safe; it takes the zone of the
            // given format.
            final SimpleDateFormat local = new SimpleDateFormat(PATTERN_NO_OFFSET, Locale.US);
            local.setTimeZone(format.getTimeZone());
            local.setLenient(false);
            return local.parse(canonical.toString());
        }

        if ("Z".equalsIgnoreCase(offset)) {
            canonical.append("+0000");
        } else {
            // "+05:30" becomes "+0530"; "+05" stays "+05", padded below.
            final String digits = offset.replace(":", "");
            canonical.append(digits);
            // Only the +hh form has three characters; adding "00" gives the +hhmm the pattern
            // needs.
            if (3 == digits.length()) {
                // +hh
                canonical.append("00");
            }
        }
        return format.parse(canonical.toString());
    }

    private DateFormatter() {
        throw new UnsupportedOperationException();
    }
}
