package com.meldelia.levelup.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Starts screens from any context. An intent started from a context that is not an activity (the
 * application, a service) gets {@link Intent#FLAG_ACTIVITY_NEW_TASK}, which Android requires
 * there. {@link #launch(Context, Intent)} and {@link #start(Context, Intent)} are the same call.
 */
public final class ActivityLauncher {

    /**
     * Starts the activity of {@code intent}.
     *
     * @param context the context to start it from.
     * @param intent the intent of the activity, for example from {@link ActivityIntents}.
     */
    public static void launch(@NonNull final Context context, @NonNull final Intent intent) {
        // An activity context starts the screen in the caller's task. Any other context must have
        // NEW_TASK, or startActivity fails.
        if (!(context instanceof Activity)) {
            // The flag is added to the caller's own intent and stays on it if the intent is used
            // again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the activity of {@code intent}; the same as {@link #launch(Context, Intent)}.
     *
     * @param context the context to start it from.
     * @param intent the intent of the activity.
     */
    public static void start(@NonNull final Context context, @NonNull final Intent intent) {
        launch(context, intent);
    }

    private ActivityLauncher() {
        throw new UnsupportedOperationException();
    }
}
