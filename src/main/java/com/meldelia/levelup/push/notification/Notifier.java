package com.meldelia.levelup.push.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts push notifications to the system's {@link NotificationManager}, each under its own id, so
 * that a new message does not replace one the user has not read yet. From Android 8 on, a
 * notification is shown only in a channel: a notification built without one is posted in the
 * app's push channel, which is created on first use.
 */
public class Notifier {

    /**
     * The tag of every push notification.
     */
    @NonNull
    /* package */static final String NOTIFICATION_TAG = "com.meldelia.levelup.push";

    /**
     * The id of the push notifications' channel.
     */
    @NonNull
    /* package */static final String CHANNEL_ID = "com.meldelia.levelup.push.channel.messages";

    /**
     * The id of the last notification posted; seeded from the clock, so that ids given after the
     * process restarts don't repeat those of notifications still shown.
     */
    @NonNull
    private static final AtomicInteger LAST_ID =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000L));

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context any context.
     */
    public Notifier(@NonNull final Context context) {
        // Only the application context is kept, so a Notifier never holds on to an activity or
        // service.
        this.context = context.getApplicationContext();
    }

    /**
     * Posts {@code notification} under a new id.
     *
     * @param notification the notification.
     */
    public void show(@NonNull final Notification notification) {
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If getSystemService gives no manager, the notification is dropped without notice.
        if (null == manager) {
            return;
        }

        Notification shown = notification;
        // Channels exist only from Android 8 on. A notification that already names a channel is
        // posted as built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null == notification.getChannelId()) {
            shown = inPushChannel(manager, notification);
        }
        // Every notification has the same tag and a fresh id, so none of them replaces another.
        manager.notify(NOTIFICATION_TAG, LAST_ID.incrementAndGet(), shown);
    }

    /**
     * @param manager the notification manager.
     * @param notification a notification without a channel.
     * @return the same notification in the push channel, which is created if missing.
     */
    @NonNull
    @TargetApi(Build.VERSION_CODES.O)
    private Notification inPushChannel(@NonNull final NotificationManager manager,
            @NonNull final Notification notification) {
        // The channel is created only once. Later calls find it and reuse it.
        if (null == manager.getNotificationChannel(CHANNEL_ID)) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.levelup_push_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A built notification has no setter for its channel, so it is rebuilt through a recovered
        // builder with the channel set.
        return Notification.Builder.recoverBuilder(context, notification)
                .setChannelId(CHANNEL_ID).build();
    }
}
