package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.cursor.AccessTokenCursorFactory;
import com.meldelia.levelup.core.storage.provider.ProviderUris;

/**
 * This loader is used to lookup the stored access token.
 */
public final class AccessTokenLoader extends AbstractCursorLoader<AccessToken> {

    @Override
    protected final AccessToken buildResult(final Cursor cursor) {
        // The first row of the access token URI becomes the result.
        return new AccessTokenCursorFactory(getContext()).from(cursor);
    }

    /**
     * @param context A context to query against.
     */
    public AccessTokenLoader(final Context context) {
        // No selection is given, so whichever row comes first is read.
        super(context, ProviderUris.getAccessTokenUri(context), null, null, null);
    }
}
