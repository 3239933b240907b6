/*
 * Checks the settings list under Robolectric. Each test uses an ApiStandIn server and a user whose
 * OAuth token is written straight into the app's access-token provider. Each row is a hosted
 * fragment found by the tag ROWS plus its fragment's simple name. Clicking a row's view records an
 * Intent that Robolectric does not launch. The tests read it with getNextStartedActivity and,
 * where the next screen matters, build that activity from it. awaitWorkers is shared with
 * SupportTicketActivityTest so worker requests finish before the server stops.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings list: each row opens its screen, and log out clears the session and returns to
 * the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Tag prefix of the row fragments; a full tag is this plus a simple name, for example ROWS +
     * "LogOutFragment".
     */
    private static final String ROWS = "com.meldelia.levelup.ui.fragment.setting.SettingList";

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        final ContentValues values = new ContentValues();
        values.put("oauth_token", api.getState().issueToken(jane.id, null).token);
        // Stores the issued token in the app's access-token table. This is the same table the
        // log-out test expects to find empty afterwards.
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
    }

    @After
    public void tearDown() {
        // Stops this test's server; the workers were already awaited in startSettings.
        api.stop();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        final SettingsActivity settings = startSettings();

        // Each call clicks one row and consumes the Intent it started. A row that starts nothing
        // fails with its own name instead of reading another row's Intent.
        assertOpens(settings, "UserProfileFragment", LevelUpStringIds.levelup_setting_user_profile,
                LevelUpStringIds.levelup_activity_user_profile);
        assertOpens(settings, "EditCardsFragment", LevelUpStringIds.levelup_setting_edit_cards_title,
                LevelUpStringIds.levelup_activity_edit_cards);
        assertOpens(settings, "TransactionHistoryFragment",
                LevelUpStringIds.levelup_setting_transaction_history,
                LevelUpStringIds.levelup_activity_transaction_history);
        assertOpens(settings, "ReferAFriendFragment", LevelUpStringIds.levelup_setting_refer_a_friend,
                LevelUpStringIds.levelup_activity_refer_a_friend);
        assertOpens(settings, "AssimilationFragment", LevelUpStringIds.levelup_setting_assimilation,
                LevelUpStringIds.levelup_activity_assimilation);
        assertOpens(settings, "SupportTicketFragment",
                LevelUpStringIds.levelup_setting_support_ticket,
                LevelUpStringIds.levelup_activity_support);
        assertOpens(settings, "AttributionFragment",
                LevelUpStringIds.levelup_setting_attribution_row_title,
                LevelUpStringIds.levelup_activity_attributions);
        assertOpens(settings, "LogOutFragment", LevelUpStringIds.levelup_setting_log_out,
                LevelUpStringIds.levelup_activity_logout);

        // Gift cards, once the app constants that the home screen fetched name the merchant.
        final View giftCards = settings.getSupportFragmentManager()
                .findFragmentByTag(ROWS + "GiftCardOrderFragment").getView()
                .findViewById(IdResources.levelup_navigation_gift_card_order);
        // The gift-card row is polled until shown, since it appears only once the fetched app
        // constants name the merchant.
        AppStart.idleUntil(giftCards::isShown);
        giftCards.performClick();
        final Intent order = shadowOf(settings).getNextStartedActivity();
        // Activity targets are named by string resources whose values are class names, so the
        // component's class name is compared with the resolved string.
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_gift_card_order),
                order.getComponent().getClassName());
        // A missing extra yields the default 0, which fails against the expected merchant id 1.
        assertEquals(1, order.getLongExtra(GiftCardOrderActivity.MERCHANT_ID_EXTRA_KEY, 0));

        // Terms open the legal page in the browser.
        final TextView terms = row(settings, "LegalFragment");
        assertEquals(context.getString(LevelUpStringIds.levelup_setting_terms_title),
                terms.getText().toString());
        terms.performClick();
        final Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser Intent carries the legal URL from the string resource as its data.
        assertEquals(context.getString(LevelUpStringIds.levelup_url_legal),
                browser.getData().toString());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheStart() throws Exception {
        final SettingsActivity settings = startSettings();
        row(settings, "LogOutFragment").performClick();
        // The log-out row's Intent is consumed here and used to build LogoutActivity by hand.
        final Intent logoutStart = shadowOf(settings).getNextStartedActivity();

        final LogoutActivity logout =
                Robolectric.buildActivity(LogoutActivity.class, logoutStart).setup().get();
        // peekNextStartedActivity does not consume the Intent, so the getNextStartedActivity below
        // still returns it.
        AppStart.idleUntil(() -> null != shadowOf(logout).peekNextStartedActivity());

        final Intent next = shadowOf(logout).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_code_screen),
                next.getComponent().getClassName());
        final Cursor token = context.getContentResolver().query(
                ProviderUris.getAccessTokenUri(context), null, null, null, null);
        // The cursor is closed in finally, even when the count assertion fails.
        try {
            // Zero rows means log-out removed the token inserted in setUp.
            assertEquals(0, token.getCount());
        } finally {
            token.close();
        }
    }

    @Test
    public void theProfileIsEditedAndSaved() throws Exception {
        final ApiState.UserRecord jane = api.getState().findUserByEmail("jane@example.com");
        // Sets a favorite location id before the screen opens. The form is expected to show that
        // location's name once it loads.
        jane.customAttributes.put("favorite_location", "101");
        final SettingsActivity settings = startSettings();
        row(settings, "UserProfileFragment").performClick();
        final Intent profileStart = shadowOf(settings).getNextStartedActivity();
        // The profile activity's class is loaded from the name in the Intent rather than named in
        // the test.
        final Activity profile = Robolectric.buildActivity(Class.forName(profileStart
                .getComponent().getClassName()).asSubclass(Activity.class), profileStart)
                .setup().get();
        final View form = profile.findViewById(IdResources.levelup_fragment_content);
        // The favorite chosen at sign-up shows, and another is picked from the dialog.
        final TextView favorite = form.findViewById(IdResources.levelup_user_favorite_location);
        // Polls because the location's name appears only after the form's data has loaded from the
        // server.
        AppStart.idleUntil(() -> "Argo Tea Loop".equals(favorite.getText().toString()));
        assertEquals(context.getString(LevelUpStringIds.levelup_favorite_location_hint),
                favorite.getHint().toString());

        // A bad email shows its error.
        final EditText email = form.findViewById(IdResources.levelup_user_email);
        email.setText("jane@");
        form.findViewById(android.R.id.button1).performClick();
        // The error is set synchronously on click. The valid email is then restored so the later
        // save can pass validation.
        assertNotNull(email.getError());
        email.setText("jane@example.com");

        favorite.performClick();
        ShadowLooper.idleMainLooper();
        // The location picker is the latest dialog shown after the click and the looper run.
        final AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        final ListView choices = picker.getListView();
        // Clicks the item whose text matches. If none matches, nothing is picked and the id
        // assertion below fails.
        for (int i = 0; i < choices.getCount(); i++) {
            if ("Argo Tea Union Station".equals(choices.getItemAtPosition(i))) {
                shadowOf(picker).clickOnItem(i);
            }
        }
        ((EditText) form.findViewById(IdResources.levelup_user_phone)).setText("3125550100");
        form.findViewById(android.R.id.button1).performClick();
        AppStart.idleUntil(profile::isFinishing);
        // Picking that location stores its id, "104", as the user's custom attribute on the
        // server.
        assertEquals("104", jane.customAttributes.get("favorite_location"));
        // Every non-digit is stripped, so a phone the server stores with spaces or dashes still
        // compares equal to the typed digits.
        assertEquals("3125550100", api.getState().findUserByEmail("jane@example.com").phone
                .replaceAll("\\D", ""));
    }

    private SettingsActivity startSettings() throws Exception {
        final SettingsActivity settings =
                AppStart.openFromDrawer(AppStart.openHome(), LevelUpStringIds.levelup_activity_settings);
        // Waits out the settings screen's own user refresh before the test clicks anything.
        awaitWorkers(settings);
        return settings;
    }

    /**
     * Runs the main looper until the screen's worker requests (the settings' user refresh) have
     * answered, so that none outlives the test's API stand-in.
     */
    static void awaitWorkers(final android.support.v4.app.FragmentActivity activity)
            throws InterruptedException {
        // Treats the work as done once no LevelUpWorkerFragment is among the activity's fragments.
        // idleUntil keeps running the looper until that holds.
        AppStart.idleUntil(() -> {
            for (final android.support.v4.app.Fragment fragment
                    : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment) {
                    return false;
                }
            }
            return true;
        });
    }


    /**
     * If no fragment carries the tag, this throws NullPointerException instead of returning null.
     */
    private static TextView row(final SettingsActivity settings, final String row) {
        // The row's view is its text; the layout's <fragment> tag takes over its id.
        return (TextView) settings.getSupportFragmentManager().findFragmentByTag(ROWS + row)
                .getView();
    }

    private void assertOpens(final SettingsActivity settings, final String row,
            final int titleId, final int activityId) {
        final TextView text = row(settings, row);
        // The row's label must match its title resource before it is clicked.
        assertEquals(context.getString(titleId), text.getText().toString());
        text.performClick();
        final Intent started = shadowOf(settings).getNextStartedActivity();
        // The row name is the failure message, so a row that started nothing is named in the
        // report.
        assertTrue(row, null != started);
        assertEquals(row, context.getString(activityId), started.getComponent().getClassName());
    }
}
