/*
 * Drives the claim flow end to end under Robolectric. Each test starts a fresh app process and an
 * ApiStandIn server with one signed-in user. It then either hands the scan fragment a decoded QR
 * result or types a code and clicks the submit button. Robolectric records the next screen's
 * Intent but never launches it, so startNext builds each following activity from that Intent.
 * waitFor pumps the main looper while the server's answers arrive. Assertions check both the
 * screen text and the server's records of claims and rewards.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.argotea.argotea.android.app.AppStart;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.application.LevelUpApplication;
import com.meldelia.levelup.ui.fragment.ClaimSuccessFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Claiming a code: a friend's referral link scanned (the camera's decoded result handed to the scan
 * fragment) or a campaign code typed on the scan screen, claimed by the claim screen against the
 * API stand-in, and the success or failure screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * The Robolectric application. useOfflineImageQueue writes a LevelUpApplication field on it
     * through reflection, so that write only succeeds if this is a LevelUpApplication.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.UserRecord jane;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        // The signed-in user. The tests read this user's claims and rewards back from the server
        // by its id.
        jane = api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
        useOfflineImageQueue();

        // The device has a back camera.
        final Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing with Robolectric's camera shadow, giving the scan
        // screen a camera to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next test's setUp starts a new one.
        api.stop();
    }

    @Test
    public void aScannedReferralCodeIsClaimedAndTheSuccessScreenShowsItsValue() throws Exception {
        // Reaches the scan screen the way a user does, from home through the navigation drawer.
        final ScanActivity scan =
                AppStart.openFromDrawer(AppStart.openHome(), LevelUpStringIds.levelup_activity_scan);
        // The scan fragment is registered under its class name as tag.
        final ScanActivity$ScanFragment scanner = (ScanActivity$ScanFragment) scan
                .getSupportFragmentManager().findFragmentByTag(ScanActivity$ScanFragment.class.getName());

        // The QR code a friend's refer-a-friend screen shows: their link with their code.
        final long bob = api.getState().addUser("bob@example.com", "secret1", "Bob", "Ray").id;
        // The link is built from the running server's authority, so the scanned code resolves
        // against this server. The trailing via=email query is still expected to yield a
        // successful claim. The raw bytes and result points are null because only the text is
        // read.
        scanner.onScanResult(new Result("http://" + api.getAuthority() + "/c/3/"
                + api.getState().referralCode(bob) + "?via=email", null, null,
                BarcodeFormat.QR_CODE));

        // The scan screen is already finishing when the scan callback returns, before any claim
        // request has been answered.
        assertTrue(scan.isFinishing());
        final ClaimActivity claim = startNext(scan, ClaimActivity.class);
        // The claim screen finishes only after the server answers, so this polls rather than
        // checking once.
        waitFor(claim::isFinishing);
        final ClaimSuccessActivity success = startNext(claim, ClaimSuccessActivity.class);
        final View view = success.getSupportFragmentManager()
                .findFragmentByTag(ClaimSuccessFragment.class.getName()).getView();
        // The content view turns visible only after the claim's details have loaded.
        waitFor(() -> view.findViewById(IdResources.levelup_fragment_content).getVisibility()
                == View.VISIBLE);
        // trim() drops whitespace around the success text; text2 is compared exactly.
        assertEquals("$5.00 of credit at Argo Tea is now in your account.",
                text(view, android.R.id.text1).trim());
        assertEquals("Your $5 credit is applied the next time you pay with Argo Tea.",
                text(view, android.R.id.text2));
        assertEquals(1, api.getState().getClaims(jane.id).size());
        // 500 cents matches the "$5.00" shown on the success screen.
        assertEquals(500, api.getState().getRewards(jane.id, 1).get(0).valueRemainingAmount);
    }

    @Test
    public void aUsedOrUnknownCodeShowsTheFailureScreenWithTheServersMessage() throws Exception {
        // Records an existing claim of WELCOME5 for the user. The first typed code, in lower case,
        // is expected to be reported as already claimed.
        api.getState().addClaim(jane.id, api.getState().getCodeCampaign(4), "WELCOME5");

        assertEquals("You have already claimed this code.", failureAfterTyping("welcome5"));
        // The server's message for an unknown code repeats the code as typed.
        assertEquals("NOPE42 is not a valid code.", failureAfterTyping("NOPE42"));
        // Neither failure may leave a reward behind.
        assertTrue(api.getState().getRewards(jane.id, 1).isEmpty());
    }

    @Test
    public void anEmptyTypedCodeShowsTheFieldsErrorAndOpensNothing() throws Exception {
        final ScanActivity scan = startScan();

        scan.findViewById(android.R.id.button1).performClick();

        // The error is set on the field synchronously on click; no looper idling is needed.
        assertEquals(context.getString(R.string.levelup_scan_code_required),
                ((EditText) scan.findViewById(android.R.id.edit)).getError().toString());
        // No Intent was recorded, so no claim screen was asked for.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(!scan.isFinishing());
    }

    /**
     * Returns the failure dialog's message. Before returning, it dismisses the dialog and checks
     * that the failure screen finishes, so each call ends with no screen left open.
     */
    private String failureAfterTyping(final String code) throws Exception {
        final ScanActivity scan = startScan();
        ((EditText) scan.findViewById(android.R.id.edit)).setText(code);
        scan.findViewById(android.R.id.button1).performClick();
        final ClaimActivity claim = startNext(scan, ClaimActivity.class);
        waitFor(claim::isFinishing);
        final ClaimFailureActivity failure = startNext(claim, ClaimFailureActivity.class);
        final BasicDialogFragment dialog = (BasicDialogFragment) failure
                .getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName());
        // The cast holds only if the dialog fragment builds an android.app.AlertDialog.
        final String message = shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString();
        dialog.dismiss();
        // Runs the callbacks posted by the dismissal before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(failure.isFinishing());
        return message;
    }

    private ScanActivity startScan() {
        final Intent start = ActivityIntents.createIntent(context,
                LevelUpStringIds.levelup_activity_scan);
        // Opens the scan screen straight from its intent, skipping home and the drawer. setup()
        // runs create, start and resume.
        return Robolectric.buildActivity(ScanActivity.class, start).setup().get();
    }

    /**
     * Starts the activity that {@code from} started, as Android would.
     */
    private static <T extends FragmentActivity> T startNext(final FragmentActivity from,
            final Class<T> type) {
        // Consumes the oldest recorded Intent. If nothing was started, next is null and the
        // following line throws.
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds and resumes the activity from the recorded Intent, as Android would.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Volley's HTTP stack needs classes the host lacks; the claim image is not what this checks.
     */
    private void useOfflineImageQueue() throws Exception {
        // Replaces the application's private request queue by reflection.
        final Field queue = LevelUpApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // The network used for every request throws NoConnectionError, so image requests fail at
        // once without any HTTP.
        final RequestQueue requestQueue = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // Without start() the queue's dispatchers never run, and requests would stay queued
        // instead of failing.
        requestQueue.start();
        queue.set(context, requestQueue);
    }

    private static String text(final View view, final int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times, running the main looper and sleeping 10 ms each time. That is
        // about ten seconds of sleeping before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle runs main-thread callbacks posted after the final check. A condition met
        // only then still passes; otherwise the test fails with "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
