package com.meldelia.levelup.api.client;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The {@link LevelUpApiClient} under the name the order ahead screens use.
 */
public final class ApiClient extends LevelUpApiClient {

    /**
     * @param context used to obtain the application context.
     */
    public ApiClient(@NonNull final Context context) {
        // Adds nothing of its own; all behaviour comes from LevelUpApiClient.
        super(context);
    }
}
