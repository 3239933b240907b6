package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * URIs of the provider's session table.
 */
public final class ProviderUris {

    private static volatile Uri accessTokenUri;

    /**
     * @param context the application context.
     * @return the URI of the access token table, {@code oauths}; a row there means a user is
     * logged in.
     */
    @NonNull
    public static Uri getAccessTokenUri(@NonNull final Context context) {
        // One volatile read; a race only builds the same URI twice. The first context's authority
        // is kept. "oauths" must match the provider's table list.
        Uri uri = accessTokenUri;
        if (uri == null) {
            uri = LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath("oauths")
                    .build();
            accessTokenUri = uri;
        }
        return uri;
    }

    private ProviderUris() {
        throw new UnsupportedOperationException();
    }
}
