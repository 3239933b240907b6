package com.meldelia.levelup.push.notification;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Gives the {@link Notifier} that push messages are shown with. The listener service uses a new
 * one per message unless another is set in its place, which a subclass can do to show
 * notifications elsewhere.
 */
public class NotificationHelper {

    /**
     * Creates a helper that gives the system's {@link Notifier}.
     */
    public NotificationHelper() {
        super();
    }

    /**
     * @param context any context.
     * @return a {@link Notifier} that posts to the system's notification manager.
     */
    @NonNull
    public Notifier getNotifier(@NonNull final Context context) {
        // Each call gives a new Notifier. Ids still don't repeat within the process, because
        // Notifier's id counter is static.
        return new Notifier(context);
    }
}
