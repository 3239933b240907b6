package com.meldelia.levelup.analytics.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;

import java.util.Locale;

/**
 * Records the app's analytics events: a category, an action, an optional label and an optional
 * value. No analytics service comes with the app, so each event is written to the device log
 * under {@link #TAG} ({@code category/action/label=value}), where a debug build or a test reads
 * it.
 */
public final class AnalyticsTracker {

    /**
     * The log tag the events are written under.
     */
    @NonNull
    public static final String TAG = "LevelUpAnalytics";

    /**
     * Records an event named by string resources.
     *
     * @param context the context to read the names with.
     * @param categoryId the category's string.
     * @param actionId the action's string.
     * @param labelId the label's string.
     */
    public static void trackEvent(@NonNull final Context context, @StringRes final int categoryId,
            @StringRes final int actionId, @StringRes final int labelId) {
        // Each id is read before anything is logged, so a missing resource throws and no event is
        // written.
        trackEvent(context, context.getString(categoryId), context.getString(actionId),
                context.getString(labelId), null);
    }

    /**
     * Records an event named by string resources, with a value.
     *
     * @param context the context to read the names with.
     * @param categoryId the category's string.
     * @param actionId the action's string.
     * @param labelId the label's string.
     * @param value the value, or {@code null} for none.
     */
    public static void trackEventWithValue(@NonNull final Context context,
            @StringRes final int categoryId, @StringRes final int actionId,
            @StringRes final int labelId, @Nullable final Long value) {
        trackEvent(context, context.getString(categoryId), context.getString(actionId),
                context.getString(labelId), value);
    }

    /**
     * Records an event.
     *
     * @param context any context.
     * @param category the category.
     * @param action the action.
     * @param label the label, or {@code null} for none.
     * @param value the value, or {@code null} for none.
     */
    public static void trackEvent(@NonNull final Context context, @NonNull final String category,
            @NonNull final String action, @Nullable final String label,
            @Nullable final Long value) {
        // Example: category "scan", action "tap", label "code" and value 3 give the line
        // "scan/tap/code=3".
        final StringBuilder event = new StringBuilder(category).append('/').append(action);

        // Without a label the event ends after the action, as in "scan/tap", and a value can still
        // follow it: "scan/tap=3".
        if (null != label) {
            event.append('/').append(label);
        }

        if (null != value) {
            // Locale.US keeps the digits ASCII in any device locale, so a test that reads the log
            // sees the same text everywhere.
            event.append(String.format(Locale.US, "=%d", value));
        }

        Log.i(TAG, event.toString());
    }

    private AnalyticsTracker() {
        throw new UnsupportedOperationException();
    }
}
