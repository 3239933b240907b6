/*
 * Tests push handling with the app signed in against an ApiStandIn server. Each test first resets
 * the process state and the Instance ID, then signs a user in by writing the session and user row
 * directly. Messages reach LevelUpGcmListenerService through a real service start, and each test
 * waits until the service stops itself. The assertions read three shadow queues: posted
 * notifications, activities started by the application, and the server's stored device records.
 * Activities left queued by one step are drained so the next step only sees its own starts.
 */
package com.meldelia.levelup.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.push.PushResourceIds;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.activity.PermissionsRequestActivity;
import com.meldelia.levelup.ui.activity.ReceiptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Push: after sign-in the app registers its push token with the server, and a push message opens
 * the screen its keys name, through a notification or, while the app is open, directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpGcmListenerServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.UserRecord jane;

    @Before
    public void setUp() throws Exception {
        // This runs before anything touches the database or the server, so this test's provider
        // and permissions are in place first.
        AppStart.newProcess();
        // The Instance ID of the earlier test's install is not this one's.
        final Field instance = InstanceID.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static Instance ID field means the token requested in this test belongs to
        // this test's install.
        instance.set(null, null);
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port and threads before the next test starts its own.
        api.stop();
    }

    /**
     * Signs Jane in as the sign-in screen leaves her: her access token and her user row.
     */
    private void signIn() {
        jane = api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
        // The user row lets screens that read the stored user, such as the home greeting, show the
        // first name.
        context.getContentResolver().insert(UserTable.getContentUri(context),
                UserTable.toContentValues(new User(null, false, null, false, jane.email,
                        jane.firstName, null, null, jane.id, jane.lastName, 0, 0, null, null,
                        null)));
    }

    /**
     * Sends the broadcast the signed-in main screen sends when it loads, and runs the services it
     * starts.
     */
    private void initializeApp() throws Exception {
        // setPackage limits the broadcast to this app's receivers. One looper idle delivers it,
        // and the services the receiver starts, such as registration, are then run.
        context.sendBroadcast(new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE")
                .setPackage(context.getPackageName()));
        AppStart.idleUntil(() -> true);
        AppStart.runStartedServices();
    }

    /**
     * Delivers a push message the way GCM does: a start of the listener service with the receive
     * intent; waits until the service has handled it.
     */
    private LevelUpGcmListenerService deliver(final Bundle data) throws Exception {
        final Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(context, LevelUpGcmListenerService.class)
                .putExtra("from", context.getString(PushResourceIds.levelup_gcm_sender_id))
                .putExtras(data);
        final ServiceController<LevelUpGcmListenerService> service =
                Robolectric.buildService(LevelUpGcmListenerService.class, intent).create()
                        .startCommand(0, 1);
        // Waits up to about ten seconds. The assertion then fails the test if the service never
        // stopped itself.
        AppStart.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return service.get();
    }

    private static Bundle message(final String text, final String... keysAndValues) {
        final Bundle data = new Bundle();
        data.putString("message", text);
        // Arguments are read as key and value pairs, so message("x", "invite", "true") gives
        // message=x and invite=true. An odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification notificationSaying(final String text) {
        for (final Notification notification : notifications()) {
            // String.valueOf turns a missing text into "null" instead of throwing, so such a
            // notification simply does not match.
            if (text.equals(String.valueOf(
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        throw new AssertionError("No notification says " + text);
    }

    /**
     * @return the intent the notification's tap starts (the last of its task stack).
     */
    private static Intent tapIntent(final Notification notification) {
        final Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // Earlier intents in the array form the back stack, and the last one is the screen that
        // shows.
        return intents[intents.length - 1];
    }

    private static List<Intent> drainStartedActivities() {
        final List<Intent> started = new ArrayList<>();
        Intent next;
        // Emptying the queue means later checks count only activities started after this call.
        while (null != (next = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity())) {
            started.add(next);
        }
        return started;
    }

    private String tokenOfThisInstall() throws Exception {
        final String sender = context.getString(PushResourceIds.levelup_gcm_sender_id);
        // Token requests are refused on the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> InstanceID.getInstance(context)
                .getToken(sender, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null)).get();
    }

    @Test
    public void afterSignInTheTokenIsRegisteredOnceAndMessagesOpenTheirScreens() throws Exception {
        signIn();

        initializeApp();
        // Exactly one device record, for this user, with this install's token and device
        // identifier, registered once.
        List<ApiState.GcmDeviceRecord> devices = api.getState().getGcmDevices();
        assertEquals(1, devices.size());
        assertEquals(jane.id, devices.get(0).userId);
        assertEquals(tokenOfThisInstall(), devices.get(0).registrationId);
        assertEquals(RequestUtils.getDeviceIdentifier(context), devices.get(0).deviceIdentifier);
        assertEquals(1, devices.get(0).registrations);

        // The main screen loads again within the week: no second registration.
        initializeApp();
        devices = api.getState().getGcmDevices();
        assertEquals(1, devices.size());
        assertEquals(1, devices.get(0).registrations);

        // App closed: a plain message is a notification that opens the default screen.
        deliver(message("Your reward is waiting"));
        final Notification notification = notificationSaying("Your reward is waiting");
        assertEquals("Argo Tea", String.valueOf(
                notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        final Intent tap = tapIntent(notification);
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // HomeActivity is set up from the tap intent and stays alive, which is what makes the app
        // count as open for the next message.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        final TextView welcome = home.findViewById(IdResources.welcome_text);
        AppStart.idleUntil(() -> welcome.getText().length() > 0);
        assertEquals("Welcome, Jane!", welcome.getText().toString());
        // The home screen's own starts are drained so the invite check below sees only what the
        // push starts.
        drainStartedActivities();

        // App open: an invite opens the refer-a-friend screen at once, without a notification.
        final int shown = notifications().size();
        deliver(message("Invite your friends", "invite", "true"));
        final List<Intent> started = drainStartedActivities();
        assertEquals(1, started.size());
        assertEquals(context.getString(PushResourceIds.levelup_activity_push_refer_a_friend),
                started.get(0).getComponent().getClassName());
        // NEW_TASK is required when an activity is started from a service rather than an activity
        // context.
        assertTrue(0 != (started.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK));
        // The notification count is unchanged, which shows that the open-app path posts nothing.
        assertEquals(shown, notifications().size());
    }

    @Test
    public void withTheAppClosedEachKeyNamesItsScreenAndAnOrderWinsOverAnInvite()
            throws Exception {
        signIn();
        // A visit the history has not loaded yet, and a connected app's request waiting for Jane.
        final ApiState.OrderRecord visit =
                api.getState().addOrder(jane.id, "Argo Tea", "Michigan Ave", 500, 0);
        api.getState().addApp(42, "tracker-key", "Tea Tracker");
        final ApiState.PermissionsRequestRecord request = api.getState().addPermissionsRequest(
                jane.id, 42, "tracker", Collections.singletonList("read_user_basic_info"));
        // Another app asks later; the push names the first request.
        api.getState().addApp(43, "diary-key", "Tea Diary");
        final ApiState.PermissionsRequestRecord later = api.getState().addPermissionsRequest(
                jane.id, 43, "diary", Collections.singletonList("read_user_basic_info"));

        // This message carries both an order UUID and an invite. The assertions below show it
        // opens the receipt, not the refer-a-friend screen.
        deliver(message("Thanks for your order", "uuid", visit.uuid, "invite", "true"));
        deliver(message("A merchant asks for permissions", "permissions_request_id",
                String.valueOf(request.id)));
        // "TRUE" in capitals still counts as an invite, while "no" falls back to the home screen.
        deliver(message("Invite your friends", "invite", "TRUE"));
        deliver(message("Invites are off", "invite", "no"));

        // The receipt loads Jane's orders and shows the visit.
        final Intent receipt = tapIntent(notificationSaying("Thanks for your order"));
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        final TextView location = Robolectric.buildActivity(ReceiptActivity.class, receipt)
                .setup().get().findViewById(R.id.levelup_receipt_location);
        AppStart.idleUntil(() -> "Michigan Ave".equals(location.getText().toString()));
        assertEquals("Michigan Ave", location.getText().toString());

        // The review screen shows the request, and Allow answers it on the server.
        final Intent permissions = tapIntent(notificationSaying("A merchant asks for permissions"));
        assertEquals(PermissionsRequestActivity.class.getName(),
                permissions.getComponent().getClassName());
        final PermissionsRequestActivity review = Robolectric.buildActivity(
                PermissionsRequestActivity.class, permissions).setup().get();
        AppStart.idleUntil(() -> null != review.findViewById(android.R.id.button1));
        // Advances the main looper's clock by three seconds so delayed work posted by the screen
        // runs before Allow is tapped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        review.findViewById(android.R.id.button1).performClick();
        AppStart.idleUntil(review::isFinishing);
        // Only the request the push named is accepted, and the later one stays pending.
        assertEquals("ACCEPTED", request.state);
        assertEquals("PENDING", later.state);

        assertEquals("com.meldelia.levelup.ui.activity.ReferAFriendActivity",
                tapIntent(notificationSaying("Invite your friends")).getComponent()
                        .getClassName());
        assertEquals(HomeActivity.class.getName(),
                tapIntent(notificationSaying("Invites are off")).getComponent().getClassName());
        // Every message here went to a notification, so nothing was started directly.
        assertEquals(0, drainStartedActivities().size());
    }

    @Test
    public void aUserWhoTurnedNotificationsOffGetsNone() throws Exception {
        signIn();
        // The preference is stored as the string "false".
        PreferenceStorage.putString(context,
                "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle",
                "false");

        final LevelUpGcmListenerService service =
                deliver(message("Thanks for your order", "uuid", "order-1"));

        // The service still handled the message and stopped itself, but it posted nothing and kept
        // no notification intent.
        assertEquals(0, notifications().size());
        assertNull(service.lastNotificationIntent);
    }
}
