/*
 * Checks online ordering, opened from the home drawer against a local API server that setUp starts
 * and tearDown stops. In the first test the screen swaps the stored token for a downgraded one and
 * loads the ordering site in a web view with that token and the GPS position in the query. In the
 * second test the stored token lacks create_orders, so the API refuses the downgrade, an error
 * dialog is shown and no web view is created. In the third test external ordering starts a browser
 * intent whose query parameters are all empty.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Online ordering, opened from the home screen's drawer: the screen gets a downgraded access token
 * from the API and opens the app's online ordering site in a web view, with that token and the
 * device's position filled in; external ordering opens the site in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderingActivityTest {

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

    /**
     * Signs a user in by writing both the token and the user id into the access-token provider.
     */
    private void logIn(final String token, final long userId) {
        final ContentValues values = new ContentValues();
        values.put("oauth_token", token);
        values.put("user_id", userId);
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
    }

    /**
     * Returns null until the fragment is added and its view exists, so wait conditions can call it
     * again and again, and a null result shows that no site was opened.
     */
    private static WebView webViewOf(final FragmentActivity activity) {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewLoadingFragment.class.getName());
        return null == fragment || null == fragment.getView() ? null
                : (WebView) fragment.getView().findViewById(IdResources.levelup_fragment_content);
    }

    @Test
    public void opensTheOnlineOrderingSiteWithADowngradedTokenAndThePosition() throws Exception {
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        final String janesToken = api.getState().issueToken(jane.id, null).token;
        logIn(janesToken, jane.id);
        final LocationManager locations =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS and sets a last-known fix timestamped now; its coordinates are the ones
        // expected at the end of the URL.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.3601);
        here.setLongitude(-71.0589);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        final OnlineOrderingActivity activity = AppStart.openFromDrawer(AppStart.openHome(),
                LevelUpStringIds.levelup_activity_online_ordering);
        // Waits for both the web view and a loaded URL, since the URL is only loaded after the
        // token downgrade returns.
        AppStart.idleUntil(() -> null != webViewOf(activity)
                && null != shadowOf(webViewOf(activity)).getLastLoadedUrl());

        final String url = shadowOf(webViewOf(activity)).getLastLoadedUrl();
        final String prefix = "https://order.argotea.example/order?access_token=";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("&lat=42.3601&lng=-71.0589"));
        // The token is the text between the prefix and "&lat="; for prefix +
        // "abc&lat=42.3601&lng=-71.0589" this gives "abc".
        final String token = url.substring(prefix.length(), url.indexOf("&lat="));
        // The loaded token must differ from the stored one; looking it up on the server shows it
        // belongs to the same user with exactly these five permissions, in this order.
        assertNotEquals(janesToken, token);
        final ApiState.TokenRecord downgraded = api.getState().findToken(token);
        assertEquals(jane.id, downgraded.userId);
        assertEquals(Arrays.asList("create_orders", "create_first_credit_card",
                "manage_user_addresses", "read_user_basic_info", "read_user_orders"),
                downgraded.permissions);
    }

    @Test
    public void aDowngradeTheApiRefusesShowsItsErrorAndOpensNothing() throws Exception {
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        // The stored token carries only read_user_basic_info, so the downgrade request is refused
        // and the API's message names create_orders.
        logIn(api.getState().issueToken(jane.id,
                Collections.singletonList("read_user_basic_info")).token, jane.id);
        // GPS is turned off, so no position is available.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        final OnlineOrderingActivity activity = AppStart.openFromDrawer(AppStart.openHome(),
                LevelUpStringIds.levelup_activity_online_ordering);
        // The error dialog is a BasicDialogFragment found by its class-name tag once the refused
        // response arrives.
        AppStart.idleUntil(() -> null != activity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName()));

        final DialogFragment error = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName());
        final TextView message = error.getDialog().findViewById(android.R.id.message);
        assertEquals("The access token does not have the permission create_orders.",
                message.getText().toString());
        assertTrue(error.getDialog().isShowing());
        assertNull(webViewOf(activity));
    }

    @Test
    public void externalOrderingOpensTheSiteInTheBrowserWithoutTokenOrPosition() throws Exception {
        AppStart.signInJane(api.getState());

        final ExternalOnlineOrderingActivity activity = AppStart.openFromDrawer(
                AppStart.openHome(), LevelUpStringIds.levelup_activity_external_online_ordering);
        AppStart.idleUntil(() -> null != activity.findViewById(IdResources.levelup_order_button));
        activity.findViewById(IdResources.levelup_order_button).performClick();

        final Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Unlike the in-app screen, the browser URL keeps the access_token, lat and lng parameters
        // with empty values.
        assertEquals("https://order.argotea.example/order?access_token=&lat=&lng=",
                browser.getDataString());
    }
}
