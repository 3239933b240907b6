/*
 * Drives the sign-up, log-out, log-in and forgot-password screens with Robolectric, building each
 * activity from the intent the previous one started, since Robolectric records started activities
 * instead of launching them. Forms are filled and buttons clicked through shared helpers: stepView
 * finds the fragment a step is tagged with once it is resumed, errorDialogMessage reads and
 * dismisses the error dialog, and waitFor idles the main looper until asynchronous work settles.
 * Results are handed back by hand in welcomeAfterTheLanding, in the order flow, landing, home.
 * Outcomes are checked both on screen and in the API's state.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Sign up, log out, log in (a wrong password first) and forgot password, from the home screen of
 * a user without a session, against the API stand-in; and the checks of the forms.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aNewUserSignsUpLogsOutAndLogsInAgainAfterAWrongPasswordAndAPasswordReset()
            throws Exception {
        // Without a session, home opens the landing; its button starts the flow.
        HomeActivity home = AppStart.openHome();
        // Home with no session starts the landing for a result; the request is taken off the queue
        // here because its intent is needed later to return the result to home.
        ShadowActivity.IntentForResult landingStart = nextStartedForResult(home);
        // Robolectric does not launch the landing itself, so it is built from the captured intent.
        Activity landing = Robolectric.buildActivity(LoggedOutLandingActivity.class,
                landingStart.intent).setup().get();
        ShadowActivity.IntentForResult flowStart = startTheFlow(landing);
        RegistrationFlowActivity flow = Robolectric.buildActivity(RegistrationFlowActivity.class,
                flowStart.intent).setup().get();

        // A new email leads to sign up, which leads to the payment and the optional profile steps.
        submitEmail(flow, "ann@example.com");
        // The sign-up form arrives filled with the email submitted on the previous step.
        View signUp = stepView(flow, AbstractSignUpFragment.class);
        assertEquals("ann@example.com", text(signUp, IdResources.levelup_user_email));
        type(signUp, IdResources.levelup_user_first_name, "Ann");
        type(signUp, IdResources.levelup_user_last_name, "Lee");
        type(signUp, R.id.levelup_user_password, "secret1");
        signUp.findViewById(android.R.id.button1).performClick();
        // The payment step may be skipped; its last row is the skip.
        final ViewGroup payment = stepView(flow, AbstractSelectPaymentTypeFragment.class)
                .findViewById(R.id.levelup_payment_type_rows);
        payment.getChildAt(payment.getChildCount() - 1).performClick();
        final View profile = stepView(flow, AbstractUserInfoFragment.class);
        // The profile form's content becomes visible only after its data loads, so typing waits
        // for that.
        waitFor(() -> profile.findViewById(IdResources.levelup_fragment_content).getVisibility()
                == View.VISIBLE);
        type(profile, IdResources.levelup_user_phone, "3125550100");
        profile.findViewById(android.R.id.button1).performClick();
        // The user was created by the sign-up step, so its record is found by email rather than
        // returned by addUser.
        final ApiState.UserRecord ann = api.getState().findUserByEmail("ann@example.com");
        waitFor(flow::isFinishing);
        assertEquals("Ann", ann.firstName);
        // Non-digits are stripped before comparing, so a stored phone such as 312-555-0100 still
        // matches 3125550100.
        assertEquals("3125550100", ann.phone.replaceAll("\\D", ""));

        // The flow's success closes the landing, and home welcomes the new user.
        assertEquals("Welcome, Ann!", welcomeAfterTheLanding(home, landingStart, landing,
                flowStart, flow));

        // Log out, as the app's log out does; home sends the user to the landing again.
        LevelUpProvider.recreateDatabase(context);
        // With the database recreated, home goes through the landing again, so a new landing and
        // flow are built from the new requests.
        home = AppStart.openHome();
        landingStart = nextStartedForResult(home);
        landing = Robolectric.buildActivity(LoggedOutLandingActivity.class, landingStart.intent)
                .setup().get();
        flowStart = startTheFlow(landing);
        flow = Robolectric.buildActivity(RegistrationFlowActivity.class, flowStart.intent)
                .setup().get();

        // A known email leads to log in; a wrong password shows the server's message.
        submitEmail(flow, "ann@example.com");
        // The email now belongs to an account, so the flow shows the log-in step instead of
        // sign-up.
        final View login = stepView(flow, AbstractLoginFragment.class);
        type(login, R.id.levelup_user_password, "secret2");
        login.findViewById(android.R.id.button1).performClick();
        assertEquals("Incorrect email or password.", errorDialogMessage(flow));
        // After the error dialog is dismissed the flow stays open for another try.
        assertTrue(!flow.isFinishing());

        // Forgot password opens its screen with the email, and the reset is asked for.
        login.findViewById(android.R.id.button2).performClick();
        // The forgot-password activity is identified by the class name held in a string resource,
        // as startTheFlow does for the flow.
        final Intent forgotStart = shadowOf(flow).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_forgot_password),
                forgotStart.getComponent().getClassName());
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(
                ForgotPasswordActivity.class, forgotStart).setup().get();
        final View reset = stepView(forgot, AbstractForgotPasswordFragment.class);
        assertEquals("ann@example.com", text(reset, IdResources.levelup_user_email));
        reset.findViewById(android.R.id.button1).performClick();
        // The reset screen finishes once the request succeeds, and a toast confirms it.
        waitFor(forgot::isFinishing);
        assertEquals(context.getString(LevelUpStringIds.levelup_reset_password_success),
                ShadowToast.getTextOfLatestToast());
        // The API must hold a reset request for Ann's id.
        assertNotNull(api.getState().findPasswordReset(ann.id));

        // The right password logs in, and home welcomes the user back.
        type(login, R.id.levelup_user_password, "secret1");
        login.findViewById(android.R.id.button1).performClick();
        final RegistrationFlowActivity loggingIn = flow;
        waitFor(loggingIn::isFinishing);
        // The home, landing and requests from the second round are passed, so the results travel
        // along the requests made after log-out.
        assertEquals("Welcome, Ann!", welcomeAfterTheLanding(home, landingStart, landing,
                flowStart, flow));
    }

    @Test
    public void anEmptyOrMalformedEmailShowsTheFieldsErrorAndIsNotLookedUp() throws Exception {
        // Starts the flow without home or landing, which is enough for checking the forms.
        final RegistrationFlowActivity flow = startTheFlowDirectly();
        final View email = stepView(flow, AbstractRegistrationFragment.class);

        // Submitting an empty field shows the blank error at once.
        email.findViewById(android.R.id.button1).performClick();
        assertEquals(context.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank),
                error(email, IdResources.levelup_user_email));

        type(email, IdResources.levelup_user_email, "ann@example");
        email.findViewById(android.R.id.button1).performClick();
        // The malformed case idles the looper before reading the error, so work the click posted
        // has run.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(LevelUpStringIds.levelup_global_error_field_email_not_valid),
                error(email, IdResources.levelup_user_email));
        // No sign-up step was added, which shows the email was never looked up.
        assertNull(flow.getSupportFragmentManager()
                .findFragmentByTag(AbstractSignUpFragment.class.getName()));
    }

    @Test
    public void signUpChecksEachFieldAndShowsTheServersMessageForAShortPassword()
            throws Exception {
        final RegistrationFlowActivity flow = startTheFlowDirectly();
        submitEmail(flow, "bo@example.com");
        final View signUp = stepView(flow, AbstractSignUpFragment.class);

        signUp.findViewById(android.R.id.button1).performClick();
        final String blank =
                context.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank);
        assertEquals(blank, error(signUp, IdResources.levelup_user_first_name));
        assertEquals(blank, error(signUp, IdResources.levelup_user_last_name));
        assertEquals(blank, error(signUp, R.id.levelup_user_password));
        // The email came from the previous step, so only the three empty fields get an error.
        assertNull(error(signUp, IdResources.levelup_user_email));

        type(signUp, IdResources.levelup_user_first_name, "Bo");
        type(signUp, IdResources.levelup_user_last_name, "Park");
        type(signUp, R.id.levelup_user_password, "abc");
        signUp.findViewById(android.R.id.button1).performClick();
        // "abc" passes the form's blank check but the server rejects it, and the dialog shows the
        // server's own message.
        assertEquals("Password is too short (minimum is 6 characters).",
                errorDialogMessage(flow));
        // No account may exist after the rejection.
        assertNull(api.getState().findUserByEmail("bo@example.com"));
    }

    @Test
    public void logInWithoutAPasswordShowsTheFieldsError() throws Exception {
        // Adding the user first makes the email known, so the flow goes to log-in.
        api.getState().addUser("cy@example.com", "secret1", "Cy", "Ng");
        final RegistrationFlowActivity flow = startTheFlowDirectly();
        submitEmail(flow, "cy@example.com");
        final View login = stepView(flow, AbstractLoginFragment.class);

        login.findViewById(android.R.id.button1).performClick();

        assertEquals(context.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank),
                error(login, R.id.levelup_user_password));
    }

    @Test
    public void aResetForAnEmailNoAccountUsesShowsTheServersMessage() throws Exception {
        // Opened directly with createIntent, so the email field has no earlier step's value and is
        // typed here.
        final Intent start = ActivityIntents.createIntent(context,
                LevelUpStringIds.levelup_activity_forgot_password);
        final ForgotPasswordActivity forgot =
                Robolectric.buildActivity(ForgotPasswordActivity.class, start).setup().get();
        final View reset = stepView(forgot, AbstractForgotPasswordFragment.class);

        type(reset, IdResources.levelup_user_email, "nobody@example.com");
        reset.findViewById(android.R.id.button1).performClick();

        assertEquals("We couldn't find an account with that email.", errorDialogMessage(forgot));
        // On the server's error the reset screen stays open.
        assertTrue(!forgot.isFinishing());
    }

    private RegistrationFlowActivity startTheFlowDirectly() {
        return Robolectric.buildActivity(RegistrationFlowActivity.class, ActivityIntents
                .createIntent(context, LevelUpStringIds.levelup_activity_registration_flow))
                .setup().get();
    }

    /**
     * Waits until the activity has asked for another activity for a result, then takes that
     * request off the shadow's queue; a second call waits for the next request.
     */
    private static ShadowActivity.IntentForResult nextStartedForResult(final Activity activity)
            throws InterruptedException {
        final ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * Checks that the landing is the class named by its string resource, clicks its first button,
     * and checks that the request made is for the registration flow; the request is returned so
     * its intent can carry the flow's result back.
     */
    private ShadowActivity.IntentForResult startTheFlow(final Activity landing)
            throws InterruptedException {
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_logged_out_landing),
                landing.getClass().getName());
        landing.findViewById(android.R.id.button1).performClick();
        final ShadowActivity.IntentForResult flowStart = nextStartedForResult(landing);
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_registration_flow),
                flowStart.intent.getComponent().getClassName());
        return flowStart;
    }

    /**
     * Fills and submits the email step; which step follows depends on whether the API knows the
     * email.
     */
    private static void submitEmail(final FragmentActivity flow, final String email)
            throws InterruptedException {
        final View view = stepView(flow, AbstractRegistrationFragment.class);
        type(view, IdResources.levelup_user_email, email);
        view.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Hands the flow's result to the landing, and the landing's to home, as Android would, and
     * returns home's welcome text.
     */
    private static String welcomeAfterTheLanding(final HomeActivity home,
            final ShadowActivity.IntentForResult landingStart, final Activity landing,
            final ShadowActivity.IntentForResult flowStart, final Activity flow)
            throws InterruptedException {
        // The flow must have set RESULT_OK before its result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        // receiveResult pairs the result with the request made with this intent, so the landing
        // sees the flow's outcome; no data intent is sent.
        shadowOf(landing).receiveResult(flowStart.intent, Activity.RESULT_OK, null);
        // The landing must finish on the flow's success and pass RESULT_OK to home in turn.
        assertTrue(landing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(landing).getResultCode());
        shadowOf(home).receiveResult(landingStart.intent, Activity.RESULT_OK, null);
        final TextView welcome = home.findViewById(IdResources.welcome_text);
        // Home fills the welcome text asynchronously, so it is read only once non-empty.
        waitFor(() -> welcome.getText().length() > 0);
        return welcome.getText().toString();
    }

    /**
     * Waits for the step shown under the tag of {@code step} to be resumed, and returns its view.
     */
    private static View stepView(final FragmentActivity activity, final Class<?> step)
            throws InterruptedException {
        // A step counts as shown only when the fragment under its class-name tag is resumed and
        // has a view; checking existence alone could leave getView() returning null.
        waitFor(() -> {
            final Fragment fragment =
                    activity.getSupportFragmentManager().findFragmentByTag(step.getName());
            return null != fragment && fragment.isResumed() && null != fragment.getView();
        });
        // Looked up again after the wait, since the fragment found inside the lambda is not
        // visible here.
        return activity.getSupportFragmentManager().findFragmentByTag(step.getName()).getView();
    }

    private static String errorDialogMessage(final FragmentActivity activity)
            throws InterruptedException {
        // The error dialog is a BasicDialogFragment tagged with its class name; its Dialog exists
        // only once the fragment has shown it.
        waitFor(() -> {
            final BasicDialogFragment fragment = (BasicDialogFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName());
            return null != fragment && null != fragment.getDialog();
        });
        final BasicDialogFragment fragment = (BasicDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName());
        final Dialog dialog = fragment.getDialog();
        // Cast to AlertDialog so the shadow can return the message.
        final String message = shadowOf((AlertDialog) dialog).getMessage().toString();
        // Dismissing and idling removes the fragment, so a later call waits for a new dialog
        // instead of reading this one again.
        fragment.dismiss();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /**
     * Sets the text directly; the field must be an EditText or the cast throws.
     */
    private static void type(final View form, final int fieldId, final String text) {
        ((EditText) form.findViewById(fieldId)).setText(text);
    }

    /**
     * Works for EditText fields too, since EditText extends TextView.
     */
    private static String text(final View form, final int fieldId) {
        return ((TextView) form.findViewById(fieldId)).getText().toString();
    }

    private static String error(final View form, final int fieldId) {
        final CharSequence error = ((EditText) form.findViewById(fieldId)).getError();
        // Null when the field shows no error, so callers can assert there is none.
        return null == error ? null : error.toString();
    }

    /**
     * Runs the main looper until {@code condition} holds, giving the app's requests and loaders
     * up to ten seconds.
     */
    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of idling plus a 10 ms sleep, about ten seconds of sleep in all; the
        // sleep leaves time for work off the main thread to post back.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle and check, so a condition met during the last round passes and one never
        // met fails with "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
