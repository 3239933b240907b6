/*
 * Covers the exported entry point that another app starts, for a result, with ACTION and an
 * authorization URI. The URI names an app_id and repeats the permission parameter. The entry
 * activity starts UserPermissionsRequestActivity for a result. The test builds that screen from
 * the recorded Intent and waits for the ApiStandIn server to create the request and return the
 * app's details. It lets the countdown pass, then clicks accept or reject and checks the result
 * code, the returned token and the server's records. setUp installs a package for CALLER so the
 * caller set in startForResult exists in the package manager.
 */
package com.meldelia.levelup.ui.activity.exported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.activity.UserPermissionsRequestActivity;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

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

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Another app asks, for a result, for some of a signed-in user's permissions: the review screen
 * shows the app and the permissions, and after the countdown an accept returns the access token
 * that the API stand-in granted; a reject, a plain start and a wrong host are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestPublicActivityTest {

    /**
     * Action the calling app uses to ask for permissions.
     */
    private static final String ACTION = "com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS";
    /**
     * Result extra that carries the granted access token back to the caller.
     */
    private static final String TOKEN_EXTRA = "com.meldelia.levelup.core.EXTRA_STRING_ACCESS_TOKEN";
    private static final String CALLER = "com.example.teatracker";
    /**
     * Matches the app_id=42 in the test URIs, so requests name the app registered in setUp.
     */
    private static final long APP_ID = 42;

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
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
        // The registered app's name and description are what the review screen shows.
        api.getState().addApp(APP_ID, "tracker-key", "Tea Tracker").description =
                "Counts the cups you drink.";

        final PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = CALLER;
        caller.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
        // Installs a package with one signature for CALLER in Robolectric's package manager, so
        // lookups of the calling package find it.
        shadowOf(context.getPackageManager()).installPackage(caller);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void anAcceptedRequestReturnsTheGrantedAccessToken() throws Exception {
        // Two permission parameters; the granted token is expected to keep them in this order.
        final Activity entry = startForResult("argotea://authorization?app_id=42"
                + "&permission=read_user_basic_info&permission=create_orders");
        // Consumes the launch. Its Intent is kept both to build the review screen and to hand the
        // result back to the entry.
        final ShadowActivity.IntentForResult launch =
                shadowOf(entry).getNextStartedActivityForResult();
        final UserPermissionsRequestActivity screen = openRequest(launch.intent);
        final View view = requestView(screen);

        assertEquals("Connect Tea Tracker to your Argo Tea account?",
                String.valueOf(screen.getSupportActionBar().getTitle()));
        assertEquals("Counts the cups you drink.", text(view,
                IdResources.levelup_connected_apps_permissions_app_description));
        final ViewGroup list = (ViewGroup) view.findViewById(
                IdResources.levelup_connected_apps_permissions_list);
        // One list child per requested permission, in the order the URI gives them.
        assertEquals(2, list.getChildCount());
        assertEquals("See your name and email address", text(list.getChildAt(0),
                IdResources.levelup_connected_apps_permissions_permission_item));
        assertEquals("Pay with your account", text(list.getChildAt(1),
                IdResources.levelup_connected_apps_permissions_permission_item));

        final View accept = view.findViewById(android.R.id.button1);
        // openRequest has already advanced the clock three seconds, so the accept button is
        // expected to be visible.
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        AppStart.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        final Intent data = shadowOf(screen).getResultIntent();
        final ApiState.TokenRecord granted =
                api.getState().findToken(data.getStringExtra(TOKEN_EXTRA));
        assertNotNull(granted);
        assertEquals(jane.id, granted.userId);
        assertEquals(Arrays.asList("read_user_basic_info", "create_orders"), granted.permissions);

        // The entry point hands the answer back to the calling app unchanged.
        shadowOf(entry).receiveResult(launch.intent, Activity.RESULT_OK, data);
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(granted.token, shadowOf(entry).getResultIntent().getStringExtra(TOKEN_EXTRA));
    }

    @Test
    public void aRejectedRequestReturnsCancelledAndGrantsNothing() throws Exception {
        final Activity entry = startForResult(
                "argotea://authorization?app_id=42&permission=read_qr_code");
        final UserPermissionsRequestActivity screen =
                openRequest(shadowOf(entry).getNextStartedActivityForResult().intent);

        requestView(screen).findViewById(android.R.id.button2).performClick();
        AppStart.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // A rejection returns no data Intent at all.
        assertNull(shadowOf(screen).getResultIntent());
        // The server keeps the rejected request and its state, but with no token attached.
        assertEquals("REJECTED", api.getState().getPermissionsRequests(jane.id).get(0).state);
        assertNull(api.getState().getPermissionsRequests(jane.id).get(0).token);
    }

    @Test
    public void aPlainStartActivityIsRefused() {
        // Built without setCallingActivity, so the entry has no caller to answer.
        final Intent intent = new Intent(ACTION,
                Uri.parse("argotea://authorization?app_id=42&permission=read_qr_code"));
        final Activity entry = Robolectric.buildActivity(PermissionsRequestPublicActivity.class,
                intent).setup().get();

        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
        // The entry finishes cancelled without starting the review screen.
        assertNull(shadowOf(entry).getNextStartedActivityForResult());
    }

    @Test
    public void aWrongHostIsRefusedWithoutAskingTheUser() throws Exception {
        final Activity entry = startForResult(
                "argotea://pay?app_id=42&permission=read_qr_code");
        // The entry still forwards a URI with the wrong host; the review screen is the one that
        // refuses it.
        final Intent launch = shadowOf(entry).getNextStartedActivityForResult().intent;
        final UserPermissionsRequestActivity screen = Robolectric.buildActivity(
                UserPermissionsRequestActivity.class, launch).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The refusal happens before any request reaches the server.
        assertTrue(api.getState().getPermissionsRequests(jane.id).isEmpty());
    }

    private Activity startForResult(final String uri) {
        final ActivityController<PermissionsRequestPublicActivity> controller =
                Robolectric.buildActivity(PermissionsRequestPublicActivity.class,
                        new Intent(ACTION, Uri.parse(uri)));
        // The caller must be set before setup() so the entry sees it during onCreate. The
        // plain-start test shows the refusal that follows without a caller.
        shadowOf(controller.get()).setCallingActivity(
                new ComponentName(CALLER, CALLER + ".MainActivity"));
        return controller.setup().get();
    }

    /**
     * Starts the review screen, waits for the stand-in to make the request and load the app,
     * and lets the countdown run out.
     */
    private static UserPermissionsRequestActivity openRequest(final Intent intent)
            throws InterruptedException {
        final UserPermissionsRequestActivity screen = Robolectric.buildActivity(
                UserPermissionsRequestActivity.class, intent).setup().get();
        // The app's name in the title shows that the request was made and the app's details
        // loaded.
        AppStart.idleUntil(() -> {
            final Fragment fragment = fragment(screen);
            return null != fragment && null != fragment.getView()
                    && null != screen.getSupportActionBar().getTitle()
                    && String.valueOf(screen.getSupportActionBar().getTitle()).contains("Tea Tracker");
        });
        // Advances Robolectric's main-looper clock by three seconds and runs what falls due, so
        // the countdown ends.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return screen;
    }

    private static Fragment fragment(final UserPermissionsRequestActivity screen) {
        // The permissions fragment is registered under its class name as tag.
        return screen.getSupportFragmentManager().findFragmentByTag(
                PermissionsRequestFragment.class.getName());
    }

    private static View requestView(final UserPermissionsRequestActivity screen) {
        return fragment(screen).getView();
    }

    private static String text(final View view, final int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
