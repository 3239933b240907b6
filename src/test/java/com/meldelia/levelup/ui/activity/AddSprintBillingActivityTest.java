/*
 * Runs carrier billing through the app's own activities against an ApiStandIn server started for
 * each test. setUp resets the process, starts the server and sets the telephony network operator
 * name; each test then signs in a user with a chosen phone number, sets Wi-Fi and opens
 * AddSprintBillingActivity from its named intent. The account steps finish asynchronously, so
 * idleUntil advances the main looper until a view, dialog or finishing state appears. Assertions
 * read the server's state for the finalized carrier account, and tearDown stops the server.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.SprintWifiSettingsDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Carrier billing: offered on a Sprint phone, it asks for Wi-Fi off, then creates the carrier
 * account, polls it, has the carrier name the phone's number at the account's EV URL, and on
 * Continue confirms the account and polls it until it is final, and the pay screen then shows a
 * payment code; a phone the carrier does not know ends in the error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSprintBillingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp and stopped in tearDown, so each test has its own server and state.
     */
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("Sprint");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Adds a user to the server state, sets its phone (null leaves the user without one) and signs
     * that user into the app. The record is returned so tests can look up its carrier account by
     * id.
     */
    private ApiState.UserRecord signIn(final String phone) {
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        jane.phone = phone;
        AppStart.signIn(api.getState(), jane.id);
        return jane;
    }

    /**
     * Runs the main looper, its clock moving on (the app polls the carrier account every 500 ms),
     * until {@code condition} holds, for up to ten seconds.
     */
    private static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
        // Each pass moves the looper clock 100 ms and then sleeps 20 ms of real time, giving work
        // on other threads time to post back. 500 passes sleep 10 s in all and advance the clock
        // 50 s. On timeout the loop returns without failing, and the callers' assertions catch it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Goes through the application context's WifiManager; the billing screen reads the enabled
     * state when it opens.
     */
    private static void setWifi(final Context context, final boolean enabled) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setWifiEnabled(enabled);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so whatever the screen
     * starts in those steps is already under way when it returns.
     */
    private AddSprintBillingActivity openBilling() {
        return Robolectric.buildActivity(AddSprintBillingActivity.class,
                ActivityIntents.createIntent(context, R.string.levelup_activity_add_sprint_billing))
                .setup().get();
    }

    @Test
    public void aSprintPhoneWithWifiOffBillsPaymentsToItsAccount() throws Exception {
        final ApiState.UserRecord jane = signIn("(617) 555-1234");

        // The payment type screen offers Sprint billing on a Sprint phone.
        final SelectPaymentTypeActivity type = Robolectric.buildActivity(
                SelectPaymentTypeActivity.class, ActivityIntents.createIntent(context,
                        R.string.levelup_activity_select_payment_type)).setup().get();
        // The carrier option must be visible; clicking it starts the billing screen for a result,
        // and the test checks only the started class before opening that screen itself.
        final View sprint = type.findViewById(R.id.levelup_payment_type_sprint);
        assertEquals(View.VISIBLE, sprint.getVisibility());
        sprint.performClick();
        final ShadowActivity.IntentForResult billing =
                shadowOf(type).getNextStartedActivityForResult();
        assertEquals(AddSprintBillingActivity.class.getName(),
                billing.intent.getComponent().getClassName());

        // With Wi-Fi on, the user is asked to turn it off.
        setWifi(context, true);
        // With Wi-Fi on at open time, the screen adds SprintWifiSettingsDialogFragment, found by
        // its class name as tag once executePendingTransactions commits it.
        final AddSprintBillingActivity withWifi = openBilling();
        withWifi.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(withWifi.getSupportFragmentManager()
                .findFragmentByTag(SprintWifiSettingsDialogFragment.class.getName()));

        setWifi(context, false);
        final AddSprintBillingActivity activity = openBilling();
        final View instructions = activity.findViewById(R.id.levelup_sprint_instructions);
        // The container two levels above the instructions view becomes visible only after the
        // account steps, so the wait is on that container rather than on the text view.
        idleUntil(() -> ((View) instructions.getParent().getParent()).getVisibility()
                == View.VISIBLE);
        assertTrue(((TextView) instructions).getText().toString().contains("Sprint"));

        // android.R.id.button1 is the Continue button; the activity then finishes with RESULT_OK
        // once polling finds the account final.
        activity.findViewById(android.R.id.button1).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final ApiState.CarrierAccountRecord account =
                api.getState().getFinalizedCarrierAccount(jane.id);
        assertNotNull(account);
        // The phone number, stored as "(617) 555-1234", reaches the finalized account as its ten
        // digits, 6175551234.
        assertEquals("6175551234", account.mobileDeviceNumber);

        // The account pays: the pay screen shows the code of the user's payment token.
        final ActivityController<LevelUpCodeActivity> pay = Robolectric.buildActivity(
                LevelUpCodeActivity.class, ActivityIntents.createIntent(context,
                        R.string.levelup_activity_code_screen)).setup();
        // The expected code is built by LevelUpCodeActivityTest's helper from the user's payment
        // token data and a 0 % tip; awaitCode waits for the pay screen to show it.
        final String code = LevelUpCodeActivityTest.expected(
                api.getState().paymentToken(jane.id).data, new PercentageTip(0));
        assertEquals(code, LevelUpCodeActivityTest.awaitCode(pay.get(), code));
        // The pay screen is taken through pause, stop and destroy so that its lifecycle ends
        // inside the test.
        pay.pause().stop().destroy();
    }

    @Test
    public void aPhoneTheCarrierDoesNotKnowShowsTheErrorDialog() throws Exception {
        // signIn(null) gives the user no phone number, so the flow ends in BasicDialogFragment
        // showing the generic error message.
        final ApiState.UserRecord jane = signIn(null);
        setWifi(context, false);

        final AddSprintBillingActivity activity = openBilling();
        idleUntil(() -> null != activity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName()));
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName());
        assertEquals(context.getString(R.string.levelup_sprint_generic_error_message),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText()
                        .toString());
        // The failed flow leaves no finalized carrier account for the user.
        assertNull(api.getState().getFinalizedCarrierAccount(jane.id));
    }
}
