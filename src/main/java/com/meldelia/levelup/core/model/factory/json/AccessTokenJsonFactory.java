package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * Reads and writes {@link AccessToken}s: {@code {"access_token": {"access_token": "...", "user_id": 1, "merchant_id": null}}}.
 */
public final class AccessTokenJsonFactory extends GsonModelFactory<AccessToken> {

    /**
     * The name each {@link AccessToken} sits under.
     */
    public static final String TYPE_KEY = "access_token";

    /**
     * Creates the factory.
     */
    public AccessTokenJsonFactory() {
        // Wrapped: reading needs the outer "access_token" key, and a written token gets it as
        // well.
        super(TYPE_KEY, AccessToken.class, true);
    }
}
