package com.meldelia.levelup.analytics.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

/**
 * Records an analytics event whose category is a string resource and whose action and label are
 * already text, through {@link AnalyticsTracker}.
 */
public final class Analytics {

    /**
     * @param context the context to read the category with.
     * @param categoryId the category's string.
     * @param action the action.
     * @param label the label, or {@code null} for none.
     */
    public static void trackEvent(@NonNull final Context context, @StringRes final int categoryId,
            @NonNull final String action, @Nullable final String label) {
        // Only the category is a resource here; the action and label pass through unchanged, and
        // no value is recorded.
        AnalyticsTracker.trackEvent(context, context.getString(categoryId), action, label, null);
    }

    /**
     * Static methods only; the constructor throws even if it is reached through reflection.
     */
    private Analytics() {
        throw new UnsupportedOperationException();
    }
}
