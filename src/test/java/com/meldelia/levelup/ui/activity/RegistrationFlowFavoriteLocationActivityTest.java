/*
 * Runs the favorite-location variant of the registration flow with Robolectric against the API
 * started in setUp. The first test signs up a new user, picks a favorite from the locations,
 * claims the assimilation campaign, then checks the saved attribute, the claim and the reward in
 * the API's state; the second jumps to the campaign step for a signed-in user, checks the
 * empty-code error and declines. Each step is found by stepView under its class-name tag once
 * resumed, and waitFor idles the main looper until asynchronous work settles; these helpers have
 * the same code as in RegistrationFlowActivityTest.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The registration flow with a favorite location: sign up, the profile step with the favorite
 * picked from the merchant's locations, and the assimilation campaign offered after it, claimed or
 * declined, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFlowFavoriteLocationActivityTest {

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
    public void aNewUserPicksAFavoriteLocationThenBringsTheirPoints() throws Exception {
        // Built directly from newIntent with the class name, without home or landing.
        final RegistrationFlowFavoriteLocationActivity flow = startTheFlow();

        // A new email leads to sign up, and the locations are fetched meanwhile.
        final View email = stepView(flow, AbstractRegistrationFragment.class);
        type(email, IdResources.levelup_user_email, "ann@example.com");
        email.findViewById(android.R.id.button1).performClick();
        // A new email goes to sign-up.
        final View signUp = stepView(flow, AbstractSignUpFragment.class);
        type(signUp, IdResources.levelup_user_first_name, "Ann");
        type(signUp, IdResources.levelup_user_last_name, "Lee");
        type(signUp, R.id.levelup_user_password, "secret1");
        signUp.findViewById(android.R.id.button1).performClick();
        // The payment step may be skipped; its last row is the skip.
        final ViewGroup payment = stepView(flow, AbstractSelectPaymentTypeFragment.class)
                .findViewById(R.id.levelup_payment_type_rows);
        payment.getChildAt(payment.getChildCount() - 1).performClick();

        // The profile step offers the locations; the first one is picked as the favorite.
        final View profile = stepView(flow, AbstractUserInfoFragment.class);
        // The profile step is tagged with AbstractUserInfoFragment's name, but this flow must put
        // the favorite-location subclass there.
        final Fragment profileStep = flow.getSupportFragmentManager()
                .findFragmentByTag(AbstractUserInfoFragment.class.getName());
        assertTrue(profileStep instanceof AbstractUserInfoFavoriteLocationFragment);
        // Waits until no fragment remains under the LocationListRefreshCallback tag and the form
        // is visible, so the locations are fetched before the picker opens.
        waitFor(() -> null == flow.getSupportFragmentManager()
                .findFragmentByTag(LocationListRefreshCallback.class.getName())
                && profile.findViewById(IdResources.levelup_fragment_content).getVisibility()
                == View.VISIBLE);
        assertEquals(context.getString(R.string.levelup_favorite_location_hint),
                ((TextView) profile.findViewById(IdResources.levelup_user_favorite_location))
                        .getHint().toString());
        // Clicking the field opens the picker as a dialog fragment in the profile step's child
        // fragment manager; idling lets it be added before the lookup.
        profile.findViewById(IdResources.levelup_user_favorite_location).performClick();
        ShadowLooper.idleMainLooper();
        final DialogFragment picker = (DialogFragment) profileStep.getChildFragmentManager()
                .findFragmentByTag(AbstractUserInfoFavoriteLocationFragment
                        .FavoriteLocationDialogFragmentImpl.class.getName());
        // Picks the first location in the list; its name then fills the field.
        shadowOf((AlertDialog) picker.getDialog()).clickOnItem(0);
        // The shown name is kept to find the matching location record after the flow closes.
        final String favorite = text(profile, IdResources.levelup_user_favorite_location);
        profile.findViewById(android.R.id.button1).performClick();

        // The assimilation campaign follows; the card number of the earlier program, typed with
        // spaces, is claimed.
        final View offer = stepView(flow, AbstractAssimilationFragment.class);
        // The campaign's content shows only after it loads.
        waitFor(() -> offer.findViewById(IdResources.levelup_fragment_content).getVisibility()
                == View.VISIBLE);
        assertEquals("Bring Your Points", text(offer, android.R.id.text1));
        // button1 is pressed before the code is typed and button3 submits it; the second test uses
        // the same order.
        offer.findViewById(android.R.id.button1).performClick();
        type(offer, android.R.id.edit, "6001 0000 0000 0017");
        offer.findViewById(android.R.id.button3).performClick();
        // The flow finishes after a successful claim.
        waitFor(flow::isFinishing);

        assertEquals("You received $10.00 of credit!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        final ApiState.UserRecord ann = api.getState().findUserByEmail("ann@example.com");
        ApiState.LocationRecord picked = null;
        // Keeps the last location whose name equals the picked one; with no match picked stays
        // null and assertNotNull fails.
        for (final ApiState.LocationRecord location : api.getState().getLocations()) {
            picked = favorite.equals(location.name) ? location : picked;
        }
        assertNotNull(picked);
        // The favorite is saved as the location's id, in string form, under the favorite_location
        // custom attribute.
        assertEquals(String.valueOf(picked.id), ann.customAttributes.get("favorite_location"));
        // Exactly one claim is recorded for Ann.
        assertEquals(1, api.getState().getClaims(ann.id).size());
        // The first reward returned by getRewards(ann.id, 1) must have 1000 remaining.
        assertEquals(1000, api.getState().getRewards(ann.id, 1).get(0).valueRemainingAmount);
    }

    @Test
    public void anEmptyCardNumberIsRefusedAndDecliningClosesTheFlowWithoutAClaim()
            throws Exception {
        final ApiState.UserRecord bo = api.getState().addUser("bo@example.com", "secret1", "Bo",
                "Park");
        // Bo is signed in before the flow starts, so the test can go straight to the campaign
        // step.
        AppStart.signIn(api.getState(), bo.id);
        final RegistrationFlowFavoriteLocationActivity flow = startTheFlow();

        // As the profile step's callback does once the profile is saved.
        RegistrationFlowActivity.showFragment(flow,
                new RegistrationFlowActivity$RegisterFlowAssimilationFragment(),
                AbstractAssimilationFragment.class.getName(), false);
        final View offer = stepView(flow, AbstractAssimilationFragment.class);
        waitFor(() -> offer.findViewById(IdResources.levelup_fragment_content).getVisibility()
                == View.VISIBLE);
        offer.findViewById(android.R.id.button1).performClick();
        // Submitting without a code sets the required-code error on the field.
        offer.findViewById(android.R.id.button3).performClick();
        assertEquals(context.getString(R.string.levelup_assimilation_code_required),
                ((EditText) offer.findViewById(android.R.id.edit)).getError().toString());

        // Declining asks first; the question is a dialog fragment tagged with its class name,
        // found after idling.
        offer.findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        final DialogFragment ask = (DialogFragment) flow.getSupportFragmentManager()
                .findFragmentByTag(RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment
                        .class.getName());
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the negative button's handling run before the flow is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(flow.isFinishing());
        // Declining leaves Bo with no claim.
        assertTrue(api.getState().getClaims(bo.id).isEmpty());
    }

    /**
     * The intent comes from newIntent with the class name, so the activity is built without any
     * earlier screen.
     */
    private RegistrationFlowFavoriteLocationActivity startTheFlow() {
        return Robolectric.buildActivity(RegistrationFlowFavoriteLocationActivity.class,
                ActivityIntents.newIntent(context,
                        RegistrationFlowFavoriteLocationActivity.class.getName()))
                .setup().get();
    }

    /**
     * Waits for the step shown under the tag of {@code step} to be resumed, and returns its view.
     */
    private static View stepView(final FragmentActivity activity, final Class<?> step)
            throws InterruptedException {
        // Ready only when the tagged fragment is resumed and has a view.
        waitFor(() -> {
            final Fragment fragment =
                    activity.getSupportFragmentManager().findFragmentByTag(step.getName());
            return null != fragment && fragment.isResumed() && null != fragment.getView();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(step.getName()).getView();
    }

    /**
     * Sets the text directly; the field must be an EditText or the cast throws.
     */
    private static void type(final View form, final int fieldId, final String text) {
        ((EditText) form.findViewById(fieldId)).setText(text);
    }

    private static String text(final View form, final int fieldId) {
        return ((TextView) form.findViewById(fieldId)).getText().toString();
    }

    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idling and a 10 ms sleep, about ten seconds of sleep, then a final
        // idle and a check that fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
