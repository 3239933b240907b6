package com.meldelia.levelup.core.net.response.parser;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;

/**
 * Reads the {@link AccessToken} of a login or downgrade response ({@code {"access_token": {...}}}).
 */
public final class AccessTokenResponseParser extends ModelResponseParser<AccessToken> {

    /**
     * Creates the parser.
     */
    public AccessTokenResponseParser() {
        // All the reading is in AccessTokenJsonFactory; this subclass only ties the parser to the
        // AccessToken type.
        super(new AccessTokenJsonFactory());
    }
}
