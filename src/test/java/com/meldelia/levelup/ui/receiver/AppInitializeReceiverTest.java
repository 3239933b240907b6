/*
 * Tests that the app-initialize broadcast registers the push token again only once the stored
 * registration time is more than a week old. initializeApp sends the broadcast, idles pending work
 * and runs any services it started. Between runs the test moves the stored time back, written as a
 * string of epoch milliseconds.
 */
package com.meldelia.levelup.ui.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The push registration stands for a week: the app's start registers the token again once it is
 * older than that.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitializeReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void initializeApp() throws Exception {
        // setPackage sends the broadcast only to this app's receivers.
        context.sendBroadcast(new Intent(AppInitializeReceiver.ACTION_APP_INITIALIZE)
                .setPackage(context.getPackageName()));
        // Robolectric only records startService calls, so the started services run in the next
        // call.
        AppStart.idleUntil(() -> true);
        AppStart.runStartedServices();
    }

    @Test
    public void aRegistrationOlderThanAWeekIsMadeAgain() throws Exception {
        initializeApp();
        // The first start registers the device once.
        assertEquals(1, api.getState().getGcmDevices().get(0).registrations);

        // Six days later the registration still stands.
        PreferenceStore.putString(context, AppInitializeReceiver.PREFERENCE_REGISTERED_AT,
                Long.toString(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)));
        // Six days is under a week, so the count must stay 1.
        initializeApp();
        assertEquals(1, api.getState().getGcmDevices().get(0).registrations);

        // Eight days later it is made again, for the same device.
        PreferenceStore.putString(context, AppInitializeReceiver.PREFERENCE_REGISTERED_AT,
                Long.toString(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)));
        // Eight days is over a week, so registration happens again.
        initializeApp();
        // The second registration counts against the same device instead of adding a new one.
        assertEquals(1, api.getState().getGcmDevices().size());
        assertEquals(2, api.getState().getGcmDevices().get(0).registrations);
    }
}
