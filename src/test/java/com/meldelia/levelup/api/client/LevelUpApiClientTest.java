/*
 * Runs the app's API client against an in-process HTTP server that each test seeds through its
 * ApiState. Each test stores an access token through the content provider, builds the current-user
 * request with UserRequestBuilder, and checks the parsed ApiResult. The three cases are a known
 * user, a token the server rejects, and no server at all.
 */
package com.meldelia.levelup.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.net.response.parser.UserResponseParser;
import com.meldelia.levelup.core.storage.provider.ProviderUris;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A request built by the app's factory goes over HTTP to the API stand-in and comes back parsed
 * into models, through the app's API client.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpApiClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // AppStart.newProcess() runs before startApi(), so the server starts in a fresh process
        // state for each test.
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Writes the token under oauth_token at the access-token URI, so the request built next
     * carries it.
     */
    private void logIn(final String token) {
        final ContentValues values = new ContentValues();
        values.put("oauth_token", token);
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);
    }

    private ApiResult<User> fetchCurrentUser() {
        final LevelUpApiClient client = new LevelUpApiClient(context);
        // toBlocking().single() waits for the one result the client emits, so each test reads it
        // synchronously.
        return client.execute(
                new UserRequestBuilder(context, new AccessTokenCacheRetriever()).build(),
                new UserResponseParser()).toBlocking().single();
    }

    @Test
    public void fetchesTheLoggedInUser() {
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        // The server issues the token for this user's id, so it can match the request to the
        // account it then returns.
        logIn(api.getState().issueToken(jane.id, null).token);

        final ApiResult<User> result = fetchCurrentUser();

        assertEquals(CarrierAccountStatus.OK, result.response.status);
        assertEquals("Jane", result.value.getFirstName());
        assertEquals("jane@example.com", result.value.getEmail());
    }

    @Test
    public void aTokenTheServerDoesNotKnowAsksForLogIn() {
        // The server never issued this token, so it answers 401 with an unauthorized error. The
        // client reports that as LOGIN_REQUIRED with a null value.
        logIn("expired-token");

        final ApiResult<User> result = fetchCurrentUser();

        assertEquals(CarrierAccountStatus.LOGIN_REQUIRED, result.response.status);
        assertEquals(401, result.response.statusCode);
        assertEquals("unauthorized", result.response.errors.get(0).getCode());
        assertNull(result.value);
    }

    @Test
    public void noServerIsANetworkError() {
        logIn("any-token");
        // Stopping the server before the request leaves nothing listening, so the call fails at
        // the connection and reports ERROR_NETWORK instead of an HTTP status.
        api.stop();

        assertEquals(CarrierAccountStatus.ERROR_NETWORK, fetchCurrentUser().response.status);
    }
}
