/*
 * Drives the PIN lock screens under Robolectric against a local ApiStandIn server: setUp starts a
 * new app process and the server, then signs the test user in by writing an access token through
 * the content provider, and tearDown stops the server. The first test creates a PIN from the
 * drawer's PIN row, waits past the security timeout until the secure settings screen starts
 * LockActivity, unlocks it, then turns the PIN off again. The second test writes the PIN straight
 * into preferences and enters wrong PINs until the user is logged out. Both tests share the same
 * pattern for a keypad screen: find its fragment by its class-name tag, wait for its PIN to load,
 * then click digit keys and read the prompt.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractLockFragment;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreateLockFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The PIN lock: a PIN is created (entered twice) from the drawer's PIN row, a secure screen asks
 * for it after the security timeout, the row turns it off again, and wrong PINs are counted until
 * the sixth logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /**
     * Preference key the PIN is kept under: it reads "2580" after creation and "" after the PIN is
     * turned off, and the second test writes it directly to skip the create flow.
     */
    private static final String PIN_KEY =
            "com.meldelia.levelup.ui.storage.preference.string_security_password";
    /**
     * Preference key for the failed-attempt count, stored as a string, so five wrong entries
     * followed by a pause read back as "5".
     */
    private static final String ATTEMPTS_KEY =
            "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count";

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        // Inserts a token issued for the user into the access-token provider, so the screens open
        // already signed in; no permission list is passed to issueToken, and no user id is stored.
        final ContentValues values = new ContentValues();
        values.put("oauth_token", api.getState().issueToken(jane.id, null).token);
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aPinSetFromTheDrawerIsAskedForAfterTheTimeoutAndTurnedOffThere() throws Exception {
        // With no PIN, the secure settings screen never locks.
        final HomeActivity home = AppStart.openHome();
        final SettingsActivity settings =
                AppStart.openFromDrawer(home, LevelUpStringIds.levelup_activity_settings);
        // Lets the settings screen's background work finish before its security check fragment is
        // looked up by its class-name tag.
        SettingsActivityTest.awaitWorkers(settings);
        final AbstractSecureLevelUpActivity$SecurityCheckFragment check =
                (AbstractSecureLevelUpActivity$SecurityCheckFragment) settings
                        .getSupportFragmentManager().findFragmentByTag(
                                AbstractSecureLevelUpActivity$SecurityCheckFragment.class
                                        .getName());
        // An empty pin on the check fragment means no PIN is stored, so the screen has nothing to
        // ask for.
        AppStart.idleUntil(() -> "".equals(check.pin));
        assertEquals("", check.pin);

        // The drawer's PIN row creates the PIN; a different confirmation starts again.
        final CreateLockActivity create = tapPinRow(home,
                LevelUpStringIds.levelup_navigation_label_pin_lock_enable);
        final AbstractLockFragment pad = pad(create, CreateLockActivity$CreateLockFragment.class);
        assertEquals(context.getString(LevelUpStringIds.levelup_lock_create_a_lock_password),
                message(pad));
        enter(pad, "1234");
        assertEquals(context.getString(LevelUpStringIds.levelup_lock_confirm_the_lock_password),
                message(pad));
        // A confirmation that differs from the first entry ("4321" against "1234") shows the
        // mismatch prompt and starts over, which is why "2580" has to be entered twice more to
        // finish.
        enter(pad, "4321");
        assertTrue(message(pad).startsWith(
                context.getString(LevelUpStringIds.levelup_lock_passwords_do_not_match)));
        enter(pad, "2580");
        enter(pad, "2580");
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("2580", PreferenceStorage.getString(context, PIN_KEY, null));

        // The screen sees the new PIN but stays open until the user is away for the timeout.
        shadowOf(settings).clearNextStartedActivities();
        // The started-activity queue was just cleared, so a null result here shows that seeing the
        // new PIN alone did not start the lock screen.
        AppStart.idleUntil(() -> "2580".equals(check.pin));
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        // Advances the main looper by the security timeout plus a 1000 ms margin; only after that
        // has the settings screen started LockActivity for a result.
        ShadowLooper.idleMainLooper(context.getResources().getInteger(
                com.meldelia.levelup.ui.IntegerRes.levelup_security_timeout_millis) + 1000L,
                TimeUnit.MILLISECONDS);
        final ShadowActivity.IntentForResult lock =
                shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), lock.intent.getComponent().getClassName());

        // The right PIN unlocks.
        final LockActivity lockActivity =
                Robolectric.buildActivity(LockActivity.class, lock.intent).setup().get();
        final LockActivity$LevelUpLockFragment lockPad =
                pad(lockActivity, LockActivity$LevelUpLockFragment.class);
        // Waits until attemptCount is zero or more, meaning the stored count has been read, before
        // any digit is entered.
        AppStart.idleUntil(() -> lockPad.attemptCount >= 0);
        enter(lockPad, "2580");
        assertTrue(lockActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lockActivity).getResultCode());

        // The row now turns the lock off, with the PIN.
        final CreateLockActivity disable = tapPinRow(home,
                LevelUpStringIds.levelup_navigation_label_pin_lock_disable);
        // With a PIN already stored, the same create screen asks for the current PIN instead of a
        // new one, and a correct entry finishes it.
        final AbstractLockFragment disablePad =
                pad(disable, CreateLockActivity$CreateLockFragment.class);
        assertEquals(context.getString(LevelUpStringIds.levelup_lock_enter_password),
                message(disablePad));
        enter(disablePad, "2580");
        assertTrue(disable.isFinishing());
        // Turning the lock off leaves an empty string under the key rather than no value, so the
        // null default is not returned.
        assertEquals("", PreferenceStorage.getString(context, PIN_KEY, null));
    }

    /**
     * Waits for the drawer's PIN lock row to read {@code label}, taps it and opens the screen it
     * starts.
     */
    private CreateLockActivity tapPinRow(final HomeActivity home, final int label)
            throws Exception {
        // The row's label switches between the enable and disable strings as a PIN is stored or
        // cleared; waiting for the expected label makes sure the tap opens the create screen in
        // that mode.
        final TextView row = home.getSupportFragmentManager().findFragmentByTag(
                NavigationListCreateLockFragment.class.getName()).getView()
                .findViewById(R.id.levelup_fragment_content);
        AppStart.idleUntil(() -> context.getString(label).equals(row.getText().toString()));
        return AppStart.tapDrawerItem(home, NavigationListCreateLockFragment.class);
    }

    @Test
    public void wrongPinsAreCountedAndTheSixthLogsOut() throws Exception {
        PreferenceStorage.putString(context, PIN_KEY, "2580");
        // The controller is kept so the screen can be paused and resumed later and the saved count
        // checked.
        final ActivityController<LockActivity> controller = Robolectric.buildActivity(
                LockActivity.class,
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_lock))
                .setup();
        final LockActivity lockActivity = controller.get();
        final LockActivity$LevelUpLockFragment pad =
                pad(lockActivity, LockActivity$LevelUpLockFragment.class);
        AppStart.idleUntil(() -> pad.attemptCount >= 0);
        assertEquals(context.getString(LevelUpStringIds.levelup_lock_enter_password), message(pad));

        // Each of five wrong entries shows the incorrect-password prompt and raises attemptCount
        // by one, from 1 to 5, without starting any other screen.
        for (int attempt = 1; attempt <= 5; attempt++) {
            enter(pad, "1111");
            assertEquals(context.getString(LevelUpStringIds.levelup_lock_incorrect_password),
                    message(pad));
            assertEquals(attempt, pad.attemptCount);
        }
        assertNull(shadowOf(lockActivity).getNextStartedActivity());

        // The count outlives the screen.
        controller.pause();
        assertEquals("5", PreferenceStorage.getString(context, ATTEMPTS_KEY, null));
        // On resume the fragment reads the count back, so the wait for 5 shows it came from
        // storage before the sixth try is made.
        controller.resume();
        AppStart.idleUntil(() -> 5 == pad.attemptCount);

        // The sixth wrong entry starts LogoutActivity and shows the too-many-attempts toast, while
        // the lock screen itself is not finishing.
        enter(pad, "1111");
        final Intent logout = shadowOf(lockActivity).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals(context.getString(LevelUpStringIds.levelup_lock_too_many_attempts),
                ShadowToast.getTextOfLatestToast());
        assertFalse(lockActivity.isFinishing());
    }

    /**
     * Casts the fragment tagged with the type's class name and blocks until its pin field is
     * non-null, meaning the stored PIN, possibly empty, has been read.
     */
    private static <T extends AbstractLockFragment> T pad(final Activity activity,
            final Class<T> type) throws InterruptedException {
        final T fragment = type.cast(((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(type.getName()));
        AppStart.idleUntil(() -> null != fragment.pin);
        assertTrue(null != fragment.pin);
        return fragment;
    }

    /**
     * Clicks the key whose tag is each digit in order, then drains the main looper so the prompt
     * and the count show the result; an empty string clicks nothing but still drains the looper.
     */
    private static void enter(final AbstractLockFragment pad, final String digits) {
        for (final char digit : digits.toCharArray()) {
            pad.getView().findViewWithTag(String.valueOf(digit)).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The keypad's prompt is the text1 view inside the fragment's layout.
     */
    private static String message(final AbstractLockFragment pad) {
        return ((TextView) pad.getView().findViewById(android.R.id.text1)).getText().toString();
    }
}
