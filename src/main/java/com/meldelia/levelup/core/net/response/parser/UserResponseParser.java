package com.meldelia.levelup.core.net.response.parser;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;

/**
 * Reads the {@link User} of a response ({@code {"user": {...}}}).
 */
public final class UserResponseParser extends ModelResponseParser<User> {

    /**
     * Creates the parser.
     */
    public UserResponseParser() {
        // All the reading is in UserJsonFactory; this subclass only fixes the type.
        super(new UserJsonFactory());
    }
}
