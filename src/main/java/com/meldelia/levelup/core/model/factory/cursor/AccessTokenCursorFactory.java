package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.storage.provider.ProviderUris;

/**
 * Builds {@link AccessToken}s from rows of the access token table ({@code oauths}, read through
 * {@link ProviderUris#getAccessTokenUri(Context)}; the provider hands the token back decrypted).
 */
public final class AccessTokenCursorFactory extends AbstractCursorModelFactory<AccessToken> {

    /**
     * @param context the context the tokens are read in.
     */
    public AccessTokenCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected AccessToken createFrom(@NonNull final Cursor cursor) {
        // The merchant and user ids are read with getNullableLong rather than getLong, so a token
        // row can lack either id. The token string is passed on as the provider returns it.
        return new AccessToken(getString(cursor, "oauth_token"),
                getNullableLong(cursor, "merchant_id"),
                getNullableLong(cursor, "user_id"));
    }
}
