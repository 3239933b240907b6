package com.meldelia.levelup.core.util;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared checks and formatting helpers.
 * <p>
 * The null checks all behave the same way: they return their argument unchanged, typed as it
 * was passed in, and throw a {@link NullPointerException} when it is {@code null}. They exist
 * under several names so that a call reads as what it is for (a context for a database or a
 * loader, a table URI, a built SQL statement, a dialog).
 * <p>
 * Text is formatted in {@link Locale#US}, so that numbers in paths, SQL and log messages do not
 * change with the device's language.
 */
public final class DatabaseHelperUtils {

    /**
     * Tag of the messages that {@link #log(String, Object...)} writes.
     */
    private static final String LOG_TAG = "LevelUp";

    /**
     * @param format a {@link String#format} pattern.
     * @param args its arguments.
     * @return the message, formatted in {@link Locale#US} so that it does not change with the
     * device's language.
     */
    @NonNull
    public static String formatMessage(@NonNull final String format, final Object[] args) {
        // Takes the arguments as an array for callers that already hold one; the result equals
        // format's.
        return String.format(Locale.US, format, args);
    }

    /**
     * @param format a {@link String#format} pattern.
     * @param args its arguments.
     * @return the text, formatted in {@link Locale#US}.
     */
    @NonNull
    public static String format(@NonNull final String format, final Object... args) {
        // Locale.US keeps digits ASCII, e.g. %d of 1234 stays "1234" under a locale with other
        // digits.
        return String.format(Locale.US, format, args);
    }

    /**
     * Formats a SQL statement. Values put in this way are not bound, so callers pass only fixed
     * names (tables, columns), never user data.
     *
     * @param format a {@link String#format} pattern of SQL.
     * @param args its arguments.
     * @return the statement, formatted in {@link Locale#US}.
     */
    @NonNull
    public static String formatSql(@NonNull final String format, final Object[] args) {
        // Same formatting as format; only fixed table and column names may go in args.
        return String.format(Locale.US, format, args);
    }

    /**
     * Writes a debug message to the log.
     *
     * @param format a {@link String#format} pattern.
     * @param args its arguments.
     */
    public static void log(@NonNull final String format, final Object... args) {
        // The text is formatted on every call, whether or not debug output is kept.
        Log.d(LOG_TAG, format(format, args));
    }

    /**
     * @param <T> the type of the value.
     * @param value a value that must not be {@code null}.
     * @return {@code value}.
     * @throws NullPointerException if {@code value} is {@code null}.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable final T value) {
        if (null == value) {
            // Unlike ArgumentChecks, the message doesn't name the value; the stack trace has to
            // show which one failed.
            throw new NullPointerException("Value must not be null");
        }
        return value;
    }

    /**
     * @param <T> the type of the value.
     * @param value a value that must not be {@code null}.
     * @return {@code value}.
     * @throws NullPointerException if {@code value} is {@code null}.
     */
    @NonNull
    public static <T> T nonNull(@Nullable final T value) {
        // Delegates, so every alias fails with the same exception and message.
        return checkNotNull(value);
    }

    /**
     * @param <T> the type of the value.
     * @param value a value that must not be {@code null}.
     * @return {@code value}.
     * @throws NullPointerException if {@code value} is {@code null}.
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable final T value) {
        return checkNotNull(value);
    }

    /**
     * @param cursor a cursor returned by a {@link android.content.ContentResolver} query, which
     * is {@code null} when the provider could not be reached.
     * @return {@code cursor}.
     * @throws IllegalStateException if {@code cursor} is {@code null}.
     */
    @NonNull
    public static Cursor checkCursor(@Nullable final Cursor cursor) {
        if (null == cursor) {
            // IllegalStateException rather than NullPointerException marks a provider that
            // couldn't be reached, not a bad argument.
            throw new IllegalStateException("The content provider returned no cursor");
        }
        return cursor;
    }

    /**
     * @param context the context of a screen that reads the database, which is {@code null} once
     * a fragment is detached.
     * @return {@code context}, to build a loader of the database with.
     * @throws NullPointerException if {@code context} is {@code null}.
     */
    @NonNull
    public static Context getDatabase(@Nullable final Context context) {
        // A detached fragment's null context fails here at once, not later inside the loader.
        return checkNotNull(context);
    }

    /**
     * @param context the context of a screen that reads the database.
     * @return {@code context}, to reach the database with.
     * @throws NullPointerException if {@code context} is {@code null}.
     */
    @NonNull
    public static Context getDatabaseHelper(@Nullable final Context context) {
        return checkNotNull(context);
    }

    /**
     * @param helper the object a screen works with (its context, fragment manager, ...).
     * @param <T> the type of {@code helper}.
     * @return {@code helper} itself (for a context, not its application context).
     * @throws NullPointerException if {@code helper} is {@code null}.
     */
    @NonNull
    public static <T> T getHelper(@Nullable final T helper) {
        // The value is passed through as given; a context is never swapped for its application
        // context.
        return checkNotNull(helper);
    }

    /**
     * @param context the context of a view.
     * @return {@code context}, to read resources and stored values with.
     * @throws NullPointerException if {@code context} is {@code null}.
     */
    @NonNull
    public static Context fromContext(@Nullable final Context context) {
        return checkNotNull(context);
    }

    /**
     * Passes a built dialog on to be returned from a dialog fragment.
     *
     * @param <T> the type of the dialog.
     * @param dialog the dialog.
     * @return {@code dialog}.
     * @throws NullPointerException if {@code dialog} is {@code null}.
     */
    @NonNull
    public static <T extends Dialog> T prepareDialog(@Nullable final T dialog) {
        return checkNotNull(dialog);
    }

    /**
     * @param uri the URI of a table, as built from the provider's authority.
     * @return {@code uri}.
     * @throws NullPointerException if {@code uri} is {@code null}.
     */
    @NonNull
    public static Uri toTableUri(@Nullable final Uri uri) {
        return checkNotNull(uri);
    }

    /**
     * @param statement a built SQL statement.
     * @return {@code statement}.
     * @throws NullPointerException if {@code statement} is {@code null}.
     */
    @NonNull
    public static String toSqlStatement(@Nullable final String statement) {
        return checkNotNull(statement);
    }

    /**
     * @param <T> the type of the elements.
     * @param list a list.
     * @return an unmodifiable copy of {@code list}; later changes to {@code list} do not show in
     * it.
     */
    @NonNull
    public static <T> List<T> toImmutableList(@NonNull final List<T> list) {
        // Copying first is what keeps later changes to list out; unmodifiableList alone would be a
        // live view. Null elements are kept.
        return Collections.unmodifiableList(new ArrayList<T>(list));
    }

    /**
     * @param date a point in time.
     * @return the start of that day (midnight) in {@link DateFormatter#getTimeZone()}.
     */
    @NonNull
    public static Date stripTime(@NonNull final Date date) {
        // The day is cut in UTC, not the device's zone: 2014-04-07T23:30-04:00 is
        // 2014-04-08T03:30Z and becomes 2014-04-08T00:00Z.
        final Calendar calendar = Calendar.getInstance(DateFormatter.getTimeZone(), Locale.US);
        calendar.setTime(date);
        // HOUR_OF_DAY, not HOUR, which is the 12-hour field and would leave afternoon times at
        // noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private DatabaseHelperUtils() {
        throw new UnsupportedOperationException();
    }
}
