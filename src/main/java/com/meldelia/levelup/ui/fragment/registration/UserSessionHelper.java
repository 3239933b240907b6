package com.meldelia.levelup.ui.fragment.registration;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.RequestManager;
import com.meldelia.levelup.core.net.request.factory.AccessTokenUserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.ProviderUris;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * Starts the user's session from a successful log in ({@code POST v15/access_tokens}): the user
 * the new access token belongs to is fetched with it, then the user is stored in the
 * {@link UserTable} and the token in the access token table (a row there is what makes the app
 * logged in). Runs on a worker thread.
 */
/* package */final class UserSessionHelper {

    /**
     * @param context the application context.
     * @param loginResponse the successful response of the log in.
     * @return the logged-in user.
     * @throws ResponseException with the failed response, if the user could not be fetched.
     */
    @NonNull
    /* package */static User startSession(@NonNull final Context context,
            @NonNull final LevelUpResponse loginResponse) throws ResponseException {
        // The token comes from the login body, which the caller has already checked is successful.
        final AccessToken token = new AccessTokenJsonFactory().from(loginResponse.body);

        // The token is set on the request explicitly, because no token has been stored yet.
        final LevelUpResponse userResponse = RequestManager.getInstance(context).execute(
                new AccessTokenUserRequestBuilder(context, null)
                        .setAccessToken(token.getAccessToken()).build());

        if (!userResponse.isSuccessful()) {
            // Nothing has been written at this point, so a failed fetch leaves the stored session
            // as it was.
            throw new ResponseException(userResponse, null);
        }

        final User user = new UserJsonFactory().from(userResponse.body);

        // The user is stored before the token, so a session is never seen without its user.
        ContentValuesUtils.upsert(context, UserTable.getContentUri(context),
                UserTable.toContentValues(user), "id");

        final ContentValues values = new ContentValues();
        values.put("oauth_token", token.getAccessToken());
        // If the token carries no user ID, the ID of the user just fetched is used.
        values.put("user_id", null == token.getUserId() ? user.getId() : token.getUserId());
        values.put("merchant_id", token.getMerchantId());

        // One session at a time: the token of an earlier user is replaced.
        context.getContentResolver().delete(ProviderUris.getAccessTokenUri(context), null, null);
        context.getContentResolver().insert(ProviderUris.getAccessTokenUri(context), values);

        return user;
    }

    private UserSessionHelper() {
        // Only the static method is meant to be used; reaching this constructor by reflection
        // throws.
        throw new UnsupportedOperationException();
    }
}
