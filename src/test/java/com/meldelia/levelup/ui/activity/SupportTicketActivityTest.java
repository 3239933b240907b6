/*
 * Tests the support-ticket form against an ApiStandIn server, with a user signed in by a token
 * written into the access-token provider. One test reaches the form through the settings row,
 * sends a ticket and reads the filed ticket back from the server. The other submits blank input
 * and checks each field's error, and that the server received no ticket.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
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

/**
 * A signed-in user opens support from the settings and sends a ticket, which the API stand-in
 * files; the form's checks of the message and the category.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.UserRecord jane;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        jane = api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        final ContentValues values = new ContentValues();
        values.put("oauth_token", api.getState().issueToken(jane.id, null).token);
        // Writing the token into the app's provider makes the screens run as this user without a
        // sign-in flow.
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aTicketWithACategoryAndAMessageIsSent() throws Exception {
        // Settings is built directly from its intent, not through home and the drawer.
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_settings))
                .setup().get();
        // Lets the settings screen's user refresh answer before its row is clicked.
        SettingsActivityTest.awaitWorkers(settings);
        // The same tag as SettingsActivityTest's ROWS prefix plus "SupportTicketFragment".
        settings.getSupportFragmentManager().findFragmentByTag(
                "com.meldelia.levelup.ui.fragment.setting.SettingListSupportTicketFragment")
                .getView().performClick();
        final Intent start = shadowOf(settings).getNextStartedActivity();
        final SupportTicketActivity support =
                Robolectric.buildActivity(SupportTicketActivity.class, start).setup().get();
        final View form = form(support);

        ((Spinner) form.findViewById(IdResources.category_spinner)).setSelection(5);
        // Runs the spinner's selection callback, which is posted to the main looper.
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(android.R.id.text1)).setText("  My visit was not counted.  ");
        form.findViewById(android.R.id.button1).performClick();

        // Polls until the form has been sent and the screen finishes.
        AppStart.idleUntil(support::isFinishing);
        assertTrue(support.isFinishing());
        assertEquals(context.getString(LevelUpStringIds.levelup_support_success_toast),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.getState().getTickets().size());
        final ApiState.TicketRecord ticket = api.getState().getTickets().get(0);
        assertEquals(jane.id, ticket.userId);
        assertEquals("missing_credit", ticket.category);
        // The body is the trimmed message, then a blank line and a "---" separator, then the
        // appended device details.
        assertTrue(ticket.body, ticket.body.startsWith("My visit was not counted.\n\n---\n"));
        assertTrue(ticket.body, ticket.body.contains("Android Build Info"));
    }

    @Test
    public void anEmptyMessageAndNoCategoryShowTheFieldErrorsAndSendNothing() throws Exception {
        final SupportTicketActivity support = startSupport();
        final View form = form(support);
        final EditText message = (EditText) form.findViewById(android.R.id.text1);
        final String blank =
                context.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank);

        // A message of spaces only counts as blank, like an empty one.
        message.setText("   ");
        form.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(blank, String.valueOf(message.getError()));
        // The category's error sits on the text view inside the spinner, not on the spinner.
        assertEquals(blank, String.valueOf(categoryText(form).getError()));

        // A message alone is not enough: the category is still asked for.
        message.setText("Where is my reward?");
        form.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        // The message error is cleared once the message is valid, while the category error stays.
        assertNull(message.getError());
        assertEquals(blank, String.valueOf(categoryText(form).getError()));
        assertFalse(support.isFinishing());
        // No valid submission means the server holds no ticket.
        assertTrue(api.getState().getTickets().isEmpty());
    }

    private SupportTicketActivity startSupport() {
        return Robolectric.buildActivity(SupportTicketActivity.class,
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_support))
                .setup().get();
    }

    private static View form(final SupportTicketActivity support) {
        // The form view is that of the fragment tagged with its implementation class's name.
        return support.getSupportFragmentManager()
                .findFragmentByTag(SupportTicketActivity$SupportTicketFragmentImpl.class.getName())
                .getView();
    }

    private static TextView categoryText(final View form) {
        // Finds the category text inside the spinner's selected view.
        return (TextView) form.findViewById(IdResources.category_spinner)
                .findViewById(IdResources.category_text);
    }
}
