/*
 * Stand-in for Google Play services' InstanceID (not served here). No Instance ID server can be
 * had here, so a token is made on the device: a random one per install, sender and scope, kept in
 * the app's private preferences until the app's data is cleared. As with the real one, a token
 * request blocks, so it is refused on the main thread.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * The app's instance identity, which hands out tokens for senders.
 */
public final class InstanceID {

    /**
     * Name of the private preferences that keep the tokens.
     */
    private static final String PREFERENCES_NAME = "com.google.android.gms.iid.stand_in";

    /**
     * Prefix of a token's preference key.
     */
    private static final String TOKEN_KEY_PREFIX = "token|";

    /**
     * Bytes of randomness in a token.
     */
    private static final int TOKEN_BYTES = 32;

    /**
     * The one instance of the app.
     */
    @Nullable
    private static InstanceID instance;

    @NonNull
    private final SharedPreferences preferences;

    @NonNull
    private final SecureRandom random = new SecureRandom();

    /**
     * @param context the app's context.
     */
    private InstanceID(@NonNull final Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param context any context of the app.
     * @return the app's instance identity.
     */
    @NonNull
    public static synchronized InstanceID getInstance(@NonNull final Context context) {
        if (null == instance) {
            instance = new InstanceID(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Gives the token that lets the sender reach this install in the scope, making it on the
     * first request.
     *
     * @param authorizedEntity the sender id.
     * @param scope the scope, such as GoogleCloudMessaging.INSTANCE_ID_SCOPE.
     * @param extras request options; the on-device tokens take none.
     * @return the token.
     * @throws IOException when called on the main thread ("MAIN_THREAD"), as the real one throws.
     */
    @NonNull
    public synchronized String getToken(@NonNull final String authorizedEntity,
            @NonNull final String scope, @Nullable final Bundle extras) throws IOException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        final String key = TOKEN_KEY_PREFIX + authorizedEntity + "|" + scope;
        final String stored = preferences.getString(key, null);
        if (null != stored) {
            return stored;
        }
        // Unlike Play services, which gets the token from the Instance ID server, this makes it on
        // the device at random and ignores the extras, so the sender's server cannot verify it.
        final byte[] bytes = new byte[TOKEN_BYTES];
        random.nextBytes(bytes);
        final String token = Base64.encodeToString(bytes,
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        preferences.edit().putString(key, token).commit();
        return token;
    }
}
