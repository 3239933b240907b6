package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

/**
 * Builds the intents that open the app's screens. A screen is named by a string resource
 * ({@code levelup_activity_*}) that holds the fully-qualified name of its activity class, so an
 * app can put its own activity in place of the library's by overriding the string. The intent is
 * explicit: it names that class within the app's package. Callers that need an action or data set
 * them on the returned intent themselves. {@link #createIntent(Context, int)},
 * {@link #newIntent(Context, int)}, {@link #getActivityIntent(Context, int)},
 * {@link #newIntentFromResource(Context, int)}, {@link #createActivityIntent(Context, int)},
 * {@link #newActivityIntent(Context, int)} and {@link #forAction(Context, int)} are the same call
 * under the names the callers use.
 */
public final class ActivityIntents {

    /**
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return an explicit intent for the activity that the string names.
     * @throws IllegalArgumentException if the string is empty.
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context,
            @StringRes final int activityNameId) {
        // An unknown resource id throws Resources.NotFoundException from getString. An empty
        // string means no activity is set.
        final String className = context.getString(activityNameId);
        if (TextUtils.isEmpty(className)) {
            // The message names the resource, not its empty value, so the string to override can
            // be found.
            throw new IllegalArgumentException("The string resource "
                    + context.getResources().getResourceName(activityNameId)
                    + " names no activity");
        }
        return newIntent(context, className);
    }

    /**
     * @param context any context of the app.
     * @param className the fully-qualified name of an activity class of the app.
     * @return an explicit intent for that activity.
     * @throws IllegalArgumentException if {@code className} is empty.
     */
    @NonNull
    public static Intent newIntent(@NonNull final Context context,
            @NonNull final String className) {
        // An empty name is refused here, where the intent is built, rather than when it is
        // started.
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not be empty");
        }
        // The class is looked for in the context's package. A name with no such activity fails
        // only at startActivity, with ActivityNotFoundException.
        return new Intent().setClassName(context, className);
    }

    /**
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return the same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent newIntent(@NonNull final Context context,
            @StringRes final int activityNameId) {
        // An int argument picks this overload and a String picks the other. Passing the resource
        // id as a String would take it for a class name.
        return createIntent(context, activityNameId);
    }

    /**
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return the same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent getActivityIntent(@NonNull final Context context,
            @StringRes final int activityNameId) {
        return createIntent(context, activityNameId);
    }

    /**
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return the same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent newIntentFromResource(@NonNull final Context context,
            @StringRes final int activityNameId) {
        return createIntent(context, activityNameId);
    }

    /**
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return the same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent createActivityIntent(@NonNull final Context context,
            @StringRes final int activityNameId) {
        return createIntent(context, activityNameId);
    }

    /**
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return the same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent newActivityIntent(@NonNull final Context context,
            @StringRes final int activityNameId) {
        return createIntent(context, activityNameId);
    }

    /**
     * For screens that check their intent's action: the caller sets the action on the result.
     *
     * @param context any context of the app.
     * @param activityNameId the id of the string that holds the activity's class name.
     * @return the same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent forAction(@NonNull final Context context,
            @StringRes final int activityNameId) {
        return createIntent(context, activityNameId);
    }

    /**
     * The constructor throws, so an instance is never made, not even through reflection.
     */
    private ActivityIntents() {
        throw new UnsupportedOperationException();
    }
}
