/*
 * Covers what HomeActivity does at launch, depending on whether a session exists. No api is
 * started here: the session comes from rows inserted straight into the app's content provider,
 * namely an access token and a user with a matching id. Without those rows, home starts the
 * logged-out landing for a result. With them, home shows a welcome built from the user's first
 * name, and its drawer lists one row per payment-eligible screen name and starts that screen on a
 * tap.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * From the launcher to the home screen: the session gate, the welcome and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context;

    public HomeActivityTest() throws Exception {
        AppStart.newProcess();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutASessionHomeOpensTheLoggedOutLanding() throws Exception {
        final HomeActivity home = AppStart.openHome();
        final ShadowActivity shadow = shadowOf(home);
        // peek does not consume the intent, so the get call below still returns it.
        AppStart.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);

        final ShadowActivity.IntentForResult landing = shadow.getNextStartedActivityForResult();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_logged_out_landing),
                landing.intent.getComponent().getClassName());
        // The request code is checked too, so the landing's result comes back to home under the
        // expected code.
        assertEquals(ActivityResultCodes.LOGGED_OUT_LANDING.requestCode, landing.requestCode);
    }

    @Test
    public void withASessionHomeWelcomesTheUserAndTheDrawerOpensItsScreens() throws Exception {
        final ContentValues token = new ContentValues();
        token.put("oauth_token", "token");
        // user_id 7 matches the id passed to the User below, which ties the token to that user's
        // row.
        token.put("user_id", 7L);
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), token);
        // The User arguments are positional; the email, the first name, the id 7 and the last name
        // are the only values set, and the first name feeds the welcome text.
        context.getContentResolver().insert(UserTable.getContentUri(context),
                UserTable.toContentValues(new User(null, false, null, false, "jane@example.com",
                        "Jane", null, null, 7L, "Doe", 0, 0, null, null, null)));

        final HomeActivity home = AppStart.openHome();
        final TextView welcome = home.findViewById(IdResources.welcome_text);
        // The welcome is filled after a load, so the test waits for it to become non-empty.
        AppStart.idleUntil(() -> welcome.getText().length() > 0);
        assertEquals("Welcome, Jane!", welcome.getText().toString());

        final DrawerLayout drawer = home.findViewById(IdResources.levelup_drawer_layout);
        // false opens the drawer without animation, so its list can be read at once.
        drawer.openDrawer(GravityCompat.START, false);
        final ListView screens = home.findViewById(android.R.id.list);
        final String[] names =
                context.getResources().getStringArray(UiResourceIds.navigation_payment_eligible_activity_names);
        // The drawer has exactly one row per entry in navigation_payment_eligible_activity_names.
        assertEquals(names.length, screens.getAdapter().getCount());

        // Clicking row 2 (position 2, id 2) starts the activity whose class name is names[2], so
        // the array's order is the rows' order.
        screens.performItemClick(screens.getAdapter().getView(2, null, screens), 2, 2);
        assertEquals(names[2],
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
