/*
 * Runs the worker fragment against a local API server. refreshUser attaches a worker that runs a
 * user request and hands the result to a UserRefreshCallback. With a token the server knows, the
 * user row is saved. With a token it never issued, the app starts the logged-out landing and
 * empties the token table. Each test calls newProcess before startApi, and tearDown stops the
 * server.
 */
package com.meldelia.levelup.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background worker that runs a screen's request and hands the result to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpWorkerFragmentTest {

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
     * Signs the app in by writing the token into the access-token provider directly, with no login
     * request.
     */
    private void logIn(final String token) {
        final ContentValues values = new ContentValues();
        values.put("oauth_token", token);
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
    }

    /**
     * Counts the rows a provider returns; try-with-resources closes the cursor.
     */
    private int rows(final Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Hosts the worker in a fully set-up activity and returns that activity so a test can read
     * which activities it started. The callback gets its own request, built the same way as the
     * worker's.
     */
    private FragmentActivity refreshUser() {
        final FragmentActivity screen =
                Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LevelUpWorkerFragment.addIfAbsent(screen.getSupportFragmentManager(),
                new UserRequestBuilder(context, new AccessTokenCacheRetriever()).build(),
                new UserRefreshCallback(
                        new UserRequestBuilder(context, new AccessTokenCacheRetriever()).build(),
                        UserRefreshCallback.class.getName()));
        return screen;
    }

    @Test
    public void runsTheRequestAndItsCallbackSavesTheUser() throws Exception {
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        // The token has a null permission list, so it is not limited to listed permissions.
        logIn(api.getState().issueToken(jane.id, null).token);

        refreshUser();
        // The request finishes asynchronously, so the test polls until the user table holds a row.
        AppStart.idleUntil(() -> rows(UserTable.getContentUri(context)) > 0);

        try (Cursor user = context.getContentResolver().query(UserTable.getContentUri(context),
                null, null, null, null)) {
            user.moveToFirst();
            assertEquals("jane@example.com",
                    user.getString(user.getColumnIndexOrThrow("email")));
        }
    }

    @Test
    public void anAccessTokenTheServerRefusesLogsOutToTheLanding() throws Exception {
        // The server has no record of this token, so it refuses the request.
        logIn("revoked-token");

        final FragmentActivity screen = refreshUser();
        // peek leaves the queued start in place, so getNextStartedActivity below still returns it.
        AppStart.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        final Intent landing = shadowOf(screen).getNextStartedActivity();
        // The landing activity's class name comes from a string resource, so the expected value is
        // read from that resource.
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_logged_out_landing),
                landing.getComponent().getClassName());
        // Logging out must also delete the stored token.
        assertEquals(0, rows(ProviderUris.getAccessTokenUri(context)));
    }
}
