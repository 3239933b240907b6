package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The {@link RequestConfig} of requests about other apps (the app asking for permissions), which
 * are public: they go without an access token.
 */
public final class AppRequestConfig extends RequestConfig {

    /**
     * @param context any context.
     */
    public AppRequestConfig(@NonNull final Context context) {
        // Always null, so these requests never carry a token, whatever the login state.
        super(context, null);
    }
}
