package com.meldelia.levelup.push.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.meldelia.levelup.core.storage.PreferenceUtil;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.core.util.TagType;
import com.meldelia.levelup.push.PushDrawables;
import com.meldelia.levelup.push.PushResourceIds;
import com.meldelia.levelup.push.notification.NotificationHelper;
import com.meldelia.levelup.push.notification.Notifier;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Service that receives messages from Google Cloud Messaging and shows them to the user.
 */
public final class LevelUpGcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * The notification helper to use to display notifications.
     */
    /* package */ static volatile NotificationHelper sNotificationHelper; // NOPMD

    /**
     * The intent for the last notification that was posted.
     */
    /* package */ volatile Intent lastNotificationIntent;

    @Override
    public void onMessageReceived(final String from, final Bundle gcmMessageExtras) {
        // All three checks must pass to open the screen directly; the login and flag checks block,
        // so this relies on message callbacks running off the main thread.
        boolean inApp = do_we_care_about_this_notification(gcmMessageExtras)
                && isUserLoggedIn()
                && runBlockingFlagCheck();
        if (inApp) {
            startActivity(this.buildNotificationIntent(gcmMessageExtras));
        } else {
            // Otherwise, if the user has opted into receiving push notifications, show the user a
            // notification
            if (!PreferenceUtil.getBoolean(this,
                    "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle")) {
                return;
            }

            final String message = gcmMessageExtras.getString("message");

            // Messages without text are dropped, since the notification body and big-text style
            // both need it.
            if (null == message) {
                return;
            }

            // A helper set through the package-level field takes precedence, otherwise a default
            // one is created per message.
            NotificationHelper helper = LevelUpGcmListenerService.sNotificationHelper;
            if (null == helper) {
                helper = new NotificationHelper();
            }
            final Notifier notifier = helper.getNotifier(this);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            final NotificationCompat.Builder notificationBuilder = builder.setSmallIcon(PushDrawables.levelup_ic_stat_notify)
                    .setContentTitle(getString(PushResourceIds.app_name))
                    .setContentText(message).setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setTicker(message);

            final Intent notificationIntent = this.lastNotificationIntent =
                    this.buildNotificationIntent(gcmMessageExtras);
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent);
            // New task, clear task and task on home.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, android.app.PendingIntent.FLAG_UPDATE_CURRENT));
            notifier.show(builder.build());
        }
    }

    /**
     * Run a blocking task to check a runtime flag, waiting at most 5000 ms.
     *
     * @return the flag found by the task, or false if the wait was interrupted.
     */
    private boolean runBlockingFlagCheck() {
        boolean flagSet = false;
        final Context context = getApplicationContext();

        final CountDownLatch flagCheckLatch = new CountDownLatch(1);
        final BlockingFlagTask flagCheckTask = new BlockingFlagTask(context, flagCheckLatch);

        // The task runs on this thread, so the latch wait normally returns at once; the 5000 ms
        // limit caps the wait if the task counts down later.
        flagCheckTask.run();

        try {
            flagCheckLatch.await(5000L, TimeUnit.MILLISECONDS);
            // If the wait times out, whatever result the task holds at that moment is used.
            flagSet = flagCheckTask.result;

        } catch (final InterruptedException e) {
            // Treated as the flag not being set.
        }
        return flagSet;
    }

    /**
     * By accessing the content provider and checking how many users are available, we know
     * the user is logged in.
     *
     * Note: This method blocks access to the content provider, so it should *never* be called on
     * the main thread.
     *
     * @return true if the user is logged in.
     */
    private boolean isUserLoggedIn() {
        final Context context = this;

        TagType.trace("User is-logged-in check");
        Cursor userCountCursor = null;
        try {
            userCountCursor = context
                    .getContentResolver().query(
                            UserTable.getContentUri(context),
                            new String[] {
                                    "_count" },
                            null,
                            null,
                            null);

            // An empty cursor counts as logged out; a null cursor from the resolver throws here
            // and the finally block skips closing it.
            if (userCountCursor.getCount() > 0) {
                userCountCursor.moveToFirst();

                return 0 != userCountCursor
                        .getInt(
                                userCountCursor.getColumnIndexOrThrow("_count"));

            } else {
                return false;
            }
        } finally {
            if (null != userCountCursor) {
                userCountCursor.close();
            }
        }
    }

    /**
     * Build the notification intent based on the Bundle recieved.
     *
     * @param gcmMessageExtras the Bundle.
     * @return the intent.
     */
    private Intent buildNotificationIntent(final Bundle gcmMessageExtras) {
        final Intent notificationIntent = new Intent();
        final int innerActivityNameId;
        // Checks run in priority order: an order uuid wins over a permissions request, which wins
        // over an invite, so a bundle with several keys opens only the first match.
        if (gcmMessageExtras.containsKey("uuid")) {
            String order_UUID = gcmMessageExtras.getString("uuid");
            innerActivityNameId = PushResourceIds.levelup_activity_push_receipt;
            notificationIntent.putExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID", order_UUID);
        } else if (gcmMessageExtras.containsKey("permissions_request_id")) {
            notificationIntent.putExtra("com.meldelia.levelup.ui.activity.PermissionsRequestActivity.permissionsRequestId",
                    gcmMessageExtras.getString("permissions_request_id"));
            innerActivityNameId = PushResourceIds.levelup_activity_push_permissions_request;
        } else if (isInviteBundle(gcmMessageExtras)) {
            innerActivityNameId = PushResourceIds.levelup_activity_push_refer_a_friend;
        } else {
            innerActivityNameId = PushResourceIds.levelup_activity_push_default;
        }

        final String innerActivityName = getString(innerActivityNameId);
        // The activity class name comes from a string resource, so each host app picks which
        // screen handles each push type.
        notificationIntent.setComponent(new ComponentName(this, innerActivityName));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return notificationIntent;
    }

    /**
     * @param bundle the bundle recieved from GCM.
     * @return true if we recieved a level up notification that we are interested in, false otherwise.
     */
    private static boolean do_we_care_about_this_notification(Bundle bundle) {
        // Only these three message kinds may open a screen directly; anything else can still reach
        // the user as a notification.
        return bundle.containsKey("uuid") || isInviteBundle(bundle) || bundle.containsKey("permissions_request_id");
    }

    /**
     * Determine whether the {@link Bundle} contains an "invite" extra with a "true" value.
     *
     * @param bundle the bundle to inspect.
     * @return whether the {@link Bundle} contains an "invite" extra with a "true" value.
     */
    private static boolean isInviteBundle(final Bundle bundle) {
        // Only the string "true", in any letter case, counts; a missing or other value yields
        // false.
        return Boolean.valueOf(bundle.getString("invite"));
    }
}
