package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Reads the app's LevelUp API key, which identifies the app to the API (logging in, app
 * constants, device registrations).
 */
public final class ApiKeyHelper {

    /**
     * @param context any context.
     * @return the API key from the {@code levelup_api_key} resource.
     * @throws ApiException if the resource is empty.
     */
    @NonNull
    public static String getApiKey(@NonNull final Context context) {
        final String apiKey = context.getString(LevelUpStringIds.levelup_api_key);
        // A missing or empty resource fails here, so no request goes out with an empty key.
        if (TextUtils.isEmpty(apiKey)) {
            throw new ApiException("levelup_api_key is not set");
        }
        return apiKey;
    }

    private ApiKeyHelper() {
        // Throws even when reached by reflection, so no instance ever exists.
        throw new UnsupportedOperationException();
    }
}
